/*
 * Keeps four corner points and rebuilds the inherited path from them in the order top-left,
 * top-right, bottom-right, bottom-left as a closed quadrilateral. The corners are public and
 * findHandle returns the stored object itself, so a caller that moves a corner must call
 * updateBounds again for the path to follow.
 */
package log;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * A four-cornered clip shape whose corners can be dragged one by one.
 */
public class Polygon extends ClipShape {

  public PointF topLeft;
  public PointF topRight;
  public PointF bottomRight;
  public PointF bottomLeft;

  public void setCorners(PointF tl, PointF tr, PointF br, PointF bl) {
    topLeft = tl;
    topRight = tr;
    bottomRight = br;
    bottomLeft = bl;
    updateBounds();
  }

  /**
   * Rebuilds the path from the corners, then its bounds.
   */
  @Override
  public void updateBounds() {
    Path path = getPath();
    path.reset();
    path.moveTo(topLeft.x, topLeft.y);
    path.lineTo(topRight.x, topRight.y);
    path.lineTo(bottomRight.x, bottomRight.y);
    path.lineTo(bottomLeft.x, bottomLeft.y);
    path.close();
    super.updateBounds();
  }

  /**
   * Returns the corner within handleRadius of the touch, or null.
   */
  public PointF findHandle(MotionEvent event) {
    // Checked in this order and the first hit returns, so where handles overlap, top-left is found
    // first.
    for (PointF corner : new PointF[] {topLeft, topRight, bottomRight, bottomLeft}) {
      if (Math.hypot(corner.x - event.getX(), corner.y - event.getY()) <= handleRadius) {
        return corner;
      }
    }
    return null;
  }
}
