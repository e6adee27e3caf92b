/*
 * Checks CropActivity with synthetic photos. Loading scales the image to 1200 pixels wide, and the
 * rotate and flip buttons transform currentBitmap. The crop menu stores an 800×800 square in
 * AppConfig.sourceImage and moves on to RepeatPhotoActivity, while an unreadable file shows a
 * toast and closes the screen.
 */
package com.bramerel.repeat.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * The colour is constant over 400×800 blocks, so a pixel shows which block it came from
     * without depending on exact resampling. Red steps 0, 40 … 200 across the six columns of a
     * 2400-wide image, and green is 0 or 120 by row.
     */
    static int colour(int x, int y) {
        return Color.rgb(40 * (x / 400), 120 * (y / 800), 200);
    }

    /**
     * Paints the block pattern onto a w×h bitmap, saves it through GalleryActivityTest.png and
     * opens the activity with that file's URI.
     */
    static CropActivity open(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        for (int x = 0; x < w; x += 400)
            for (int y = 0; y < h; y += 800) {
                p.setColor(colour(x, y));
                c.drawRect(x, y, x + 400, y + 800, p);
            }
        Intent i = new Intent().setData(Uri.fromFile(GalleryActivityTest.png("src.png", b)));
        return Robolectric.buildActivity(CropActivity.class, i).setup().get();
    }

    @Test
    public void loadsAt1200TurnsFlipsAndCropsTheSquareUnderTheFrame() throws Exception {
        CropActivity a = open(2400, 1600);
        Bitmap cur = a.currentBitmap;
        // 2400×1600 is halved to 1200×800, so pixel (1100, 700) comes from source (2200, 1400).
        assertEquals(1200, cur.getWidth());
        assertEquals(800, cur.getHeight());
        assertEquals(colour(2200, 1400), cur.getPixel(1100, 700));

        // A left turn makes the bitmap 800×1200. New (100, 100) takes scaled (1199 − 100, 100) =
        // (1099, 100), which is source (2198, 200).
        a.findViewById(R.id.left_btn).performClick();
        cur = a.currentBitmap;
        assertEquals(800, cur.getWidth());
        assertEquals(1200, cur.getHeight());
        assertEquals(colour(2 * 1099, 2 * 100), cur.getPixel(100, 100));
        // The horizontal flip maps x to 799 − x, so (100, 100) now reads rotated (699, 100), which
        // is scaled (1099, 699).
        a.findViewById(R.id.fliph_btn).performClick();
        cur = a.currentBitmap;
        assertEquals(1200, cur.getHeight());
        assertEquals(colour(2 * 1099, 2 * 699), cur.getPixel(100, 100));

        shadowOf(a).clickMenuItem(R.id.crop);
        Bitmap crop = AppConfig.getInstance().sourceImage;
        assertEquals(800, crop.getWidth());
        assertEquals(800, crop.getHeight());
        int[] got = new int[640000], want = new int[640000];
        crop.getPixels(got, 0, 800, 0, 0, 800, 800);
        // The expected square is rows 200 to 999, the middle 800 rows of the 1200-tall bitmap:
        // (1200 − 800) / 2 = 200.
        cur.getPixels(want, 0, 800, 0, 200, 800, 800);
        assertArrayEquals(want, got);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RepeatPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnreadablePhotoSaysSoAndCloses() throws Exception {
        // A null bitmap makes png write an empty file, which cannot be decoded.
        Intent i = new Intent().setData(Uri.fromFile(GalleryActivityTest.png("bad.png", null)));
        CropActivity a = Robolectric.buildActivity(CropActivity.class, i).setup().get();
        assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void scalesAWideImageDownTo1200Wide() throws Exception {
        // 3000×1000 keeps its 3:1 ratio at 1200 wide, giving 400 high.
        Bitmap cur = open(3000, 1000).currentBitmap;
        assertEquals(1200, cur.getWidth());
        assertEquals(400, cur.getHeight());
    }
}
