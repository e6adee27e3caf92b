/*
 * Checks the geometry helpers: Polygon's corner hit test against a handle radius, and the clip
 * Paths that BitmapCropper.crop builds for a circle (0) or for n-sided shapes inside a rectangle.
 */
package log;

import static org.junit.Assert.*;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapesTest {

    @Test
    public void findHandleTakesCornerWithinRadiusOnly() {
        Polygon p = new Polygon();
        p.setCorners(new PointF(0, 0), new PointF(100, 0), new PointF(100, 100), new PointF(0, 100));
        p.setHandleRadius(10);
        assertEquals(new RectF(0, 0, 100, 100), p.getBounds());
        assertSame(p.bottomRight, p.findHandle(MotionEvent.obtain(0, 0, 0, 94, 108, 0)));
        // (94,108) lies at dx 6, dy 8, exactly 10 from corner (100,100), so it is inside; (93,108)
        // lies sqrt(113) away, which is over 10, so it gives null.
        assertNull(p.findHandle(MotionEvent.obtain(0, 0, 0, 93, 108, 0)));
    }

    @Test
    public void cropMakesCircleOrPolygonCentredInRect() {
        Rect r = new Rect(10, 20, 110, 220);
        RectF in = new RectF(r);
        // The bounds may exceed r by 0.01 for float rounding.
        in.inset(-0.01f, -0.01f);
        for (int n : new int[]{0, 3, 4, 5, 6, 8}) {
            Path p = BitmapCropper.crop(n, r);
            RectF b = new RectF();
            p.computeBounds(b, true);
            assertTrue(in.contains(b));
            assertEquals(60, b.centerX(), 0.01);
            // Every shape sits in a 100-unit square centred in the 100x200 rect, so its top is at
            // 20 + 50 = 70 and its centre x is 60.
            assertEquals(70, b.top, 0.01);
            Region g = new Region();
            g.setPath(p, new Region(r));
            assertTrue(g.contains(60, 120));
            assertFalse(g.contains(12, 72));
            // (103,137) is about 46.2 from the centre (60,120), inside the radius-50 circle; only
            // the circle is expected to contain it, while (12,72), about 67.9 away, lies outside
            // every shape.
            assertEquals(n == 0, g.contains(103, 137));
        }
    }
}
