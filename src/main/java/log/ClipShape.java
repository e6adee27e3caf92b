/*
 * Holds a clip path with its cached bounding rectangle, and draws a bitmap stretched over those
 * bounds but clipped to the path, restoring the canvas afterward.
 */
package log;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class ClipShape {

  private Path path = new Path();
  private RectF bounds;

  public float handleRadius = 20;

  public Path getPath() {
    return path;
  }
  
  public void setHandleRadius(float r) {
    handleRadius = r;
  }

  public void drawClipped(Canvas canvas, Bitmap bitmap) {
    canvas.save();
    canvas.clipPath(path);
    canvas.drawBitmap(bitmap, null, bounds, null);
    canvas.restore();
  }

  public void setPath(Path path) {
    this.path = path;
    bounds = new RectF();
    this.path.computeBounds(bounds, true);
  }

  public RectF getBounds() {
    return bounds;
  }

  /**
   * Call this after changing the path in place; bounds stay null until setPath or this method
   * runs.
   */
  public void updateBounds() {
    bounds = new RectF();
    path.computeBounds(bounds, true);

  }
}
