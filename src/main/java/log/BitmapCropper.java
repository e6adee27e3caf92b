/*
 * Centres the shape in the rect with a radius of half the shorter side, so it fits a non-square
 * rect without stretching.
 */
package log;

import android.graphics.Path;
import android.graphics.Rect;

/**
 * Builds the clip path of a shape inside a rect: 0 points is a circle, n points a regular polygon
 * with n corners, the first at the top.
 */
public class BitmapCropper {

  public static Path crop(int shape, Rect rect) {
    Path path = new Path();
    float radius = Math.min(rect.width(), rect.height()) / 2f;
    if (shape == 0) {
      path.addCircle(rect.exactCenterX(), rect.exactCenterY(), radius, Path.Direction.CW);
      return path;
    }
    for (int i = 0; i < shape; i++) {
      // Starting at -π/2 puts the first corner straight up, as y grows downward; corners then step
      // clockwise by 2π/n, e.g. 90 degrees apart for 4 points, giving a diamond.
      double angle = -Math.PI / 2 + 2 * Math.PI * i / shape;
      float x = rect.exactCenterX() + (float) (radius * Math.cos(angle));
      float y = rect.exactCenterY() + (float) (radius * Math.sin(angle));
      if (i == 0) {
        path.moveTo(x, y);
      } else {
        path.lineTo(x, y);
      }
    }
    path.close();
    return path;
  }
}
