/*
 * Drives a real CropImageView with synthetic touches and reads back getCroppedBitmap. The 200x100
 * picture is fitted into a 400x400 view at scale 2, so it covers x 0..400 and y 100..300. Each
 * pixel's blue byte equals its column, which lets assertCrop find where the crop begins.
 */
package crop;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    CropImageView view;

    void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void assertCrop(int side, int column) {
        Bitmap c = view.getCroppedBitmap();
        assertEquals(side, c.getWidth());
        assertEquals(side, c.getHeight());
        assertEquals(column, c.getPixel(0, 0) & 0xff);
        // Because blue equals the column, the corners prove a side x side square that starts at
        // the given column.
        assertEquals(column + side - 1, c.getPixel(side - 1, side - 1) & 0xff);
    }

    @Test
    public void dragMovesAndCornerResizesTheFrameInsideThePicture() {
        view = new CropImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // Zero padding keeps the mapping from view to picture a pure factor of 2.
        view.setPadding(0, 0, 0, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        int[] px = new int[200 * 100];
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | i % 200;
        view.setImageBitmap(Bitmap.createBitmap(px, 200, 100, Bitmap.Config.ARGB_8888));
        // The initial frame is the largest centred square: side 100, columns 50..149.
        assertCrop(100, 50);

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 230);
        touch(MotionEvent.ACTION_MOVE, 360, 200);
        touch(MotionEvent.ACTION_MOVE, 340, 200);
        touch(MotionEvent.ACTION_UP, 340, 200);
        // Moves apply step by step, with clamping: +100 view = +50 reaches the right edge (column
        // 100), +60 stays clamped, and -20 view = -10 gives column 90.
        assertCrop(100, 90);

        touch(MotionEvent.ACTION_DOWN, 180, 100);
        touch(MotionEvent.ACTION_MOVE, 220, 140);
        // (180,100) is the frame's top-left corner; +40 view = +20 shrinks the frame to side 80 at
        // column 110, with the bottom-right corner fixed at column 189.
        assertCrop(80, 110);
        touch(MotionEvent.ACTION_MOVE, 0, 0);
        touch(MotionEvent.ACTION_UP, 0, 0);
        // Dragging far out is clamped to the picture's height of 100, so the frame ends at side
        // 100, column 90.
        assertCrop(100, 90);
    }
}
