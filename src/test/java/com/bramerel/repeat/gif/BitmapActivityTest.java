/*
 * Drives BitmapActivity through Robolectric with three solid 8×8 frames placed in
 * AppConfig.bitmaps. It checks that the pager opens at the INDEX extra and that previous and next
 * stop at the first and last frame. It also checks that saving writes the current frame as a PNG
 * and starts ResultActivity with its path.
 */
package com.bramerel.repeat.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import common.AppConfig;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BitmapActivityTest {

    @Test
    public void showsTheFrameAtIndexMovesAndSavesItAsPng() throws Exception {
        ArrayList<Bitmap> frames = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            frames.add(frame);
        }
        AppConfig.getInstance().bitmaps = frames;
        // Starting at index 1, the green frame, leaves room to move both ways.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BitmapActivity.class).putExtra("INDEX", 1);
        BitmapActivity activity = Robolectric.buildActivity(BitmapActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertSame(frames.get(1), activity.currentBitmap);
        // Two previous taps from 1 must stop at 0 rather than go below it.
        activity.findViewById(R.id.previous).performClick();
        activity.findViewById(R.id.previous).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Three next taps from 0 must stop at 2, the last of the three frames.
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.next).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertSame(frames.get(2), activity.currentBitmap);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Intent result = null;
        // The save runs as a background task. The loop waits up to 100 × 20 ms = 2 s, idling the
        // main looper so the result callback can run, until an activity start appears.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("PATH"));
        assertTrue(result.getStringExtra("PATH").endsWith(".png"));
        // The centre pixel of the decoded file must be the blue of frame 2, the page on screen
        // when saving.
        assertEquals(Color.BLUE, saved.getPixel(3, 3));
    }
}
