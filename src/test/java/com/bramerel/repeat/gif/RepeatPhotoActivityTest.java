/*
 * Exercises RepeatPhotoActivity end to end under Robolectric. start seeds a 200×200 gradient
 * source image and the lock states. The tests then drive the shape, filter and mode panels, the
 * animation toggle, corner drags, the unlock and reward path, GIF saving with its result screen,
 * and the frame grid. Background work is awaited through await, which idles the main looper
 * between sleeps so posted results run. The static helpers build touches, tile taps and
 * channel-by-channel colour checks shared by the tests.
 */
package com.bramerel.repeat.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import common.AppConfig;
import helper.AppHelper;
import log.GIFView;
import task.SaveTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepeatPhotoActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 400 times at 50 ms, about 20 s in all, and fails if the condition still does not
     * hold.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static RepeatPhotoActivity start() {
        int[] px = new int[40000];
        // Pixel i sits at x = i % 200, y = i / 200, with red x / 2 and green y / 2, so (50, 50) is
        // rgb(25, 25, 64) and the colour varies along both axes.
        for (int i = 0; i < px.length; i++) px[i] = Color.rgb(i % 200 / 2, i / 200 / 2, 64);
        AppConfig c = AppConfig.getInstance();
        c.sourceImage = Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888);
        // Nine entries, one per filter tile: tiles 0 to 4 are free and 5 to 8 are locked, which
        // the unlock tests rely on.
        c.lockStates = new String[]{"0", "0", "0", "0", "0", "1", "1", "1", "1"};
        RepeatPhotoActivity a = Robolectric.buildActivity(RepeatPhotoActivity.class).setup().get();
        idle();
        return a;
    }

    static void tap(Fragment panel, int i) {
        // Idling first lets the RecyclerView lay out, so the view holder at position i exists.
        idle();
        ((RecyclerView) panel.getView()).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.main_frame).performClick();
    }

    static void menu(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static boolean loaded(RepeatPhotoActivity a) {
        return a.progressBar.getVisibility() == View.GONE;
    }

    static Bitmap frame(RepeatPhotoActivity a) {
        return a.gifView.getFrames(true).get(0);
    }

    static void touch(View v, int action, float p) {
        // Sends an event at (p, p), the same coordinate on both axes.
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, p, p, 0));
    }

    static void near(int expected, int actual) {
        // Compares the four 8-bit channels separately with a tolerance of 2, which absorbs
        // rounding in scaling and blending.
        for (int s = 0; s < 32; s += 8) assertEquals(expected >> s & 255, actual >> s & 255, 2);
    }

    /**
     * Expected ADD or MULTIPLY result per colour channel, with alpha fixed at 255 through
     * Color.BLACK. For channels 200 and 100, add clamps to 255 and multiply gives 200 × 100 / 255
     * = 78.
     */
    static int mix(int s, int o, boolean add) {
        int r = Color.BLACK;
        for (int sh = 0; sh < 24; sh += 8) {
            int x = s >> sh & 255, y = o >> sh & 255;
            r |= (add ? Math.min(255, x + y) : x * y / 255) << sh;
        }
        return r;
    }

    // image descriptors of a GIF, walking its blocks
    static int gifFrames(byte[] b) {
        // Following the GIF format, the header and logical screen descriptor take 13 bytes. If the
        // top bit of the packed byte at offset 10 is set, a global colour table of 3 << (N + 1)
        // bytes follows, for example 768 bytes when N is 7.
        int p = 13 + (b[10] < 0 ? 3 << (b[10] & 7) + 1 : 0), n = 0;
        // 0x3B is the trailer. 0x2C starts an image descriptor, which is counted and skipped with
        // its 10 bytes, code-size byte and any local colour table. Anything else is an extension
        // whose introducer and label take 2 bytes.
        while (b[p] != 0x3B) {
            if (b[p] == 0x2C) {
                n++;
                p += 11 + (b[p + 9] < 0 ? 3 << (b[p + 9] & 7) + 1 : 0);
            } else p += 2;
            while (b[p] != 0) p += (b[p] & 255) + 1;
            p++;
        }
        return n;
    }

    @Test
    public void animationGivesZoomFramesTogglesAndCornerDrags() {
        RepeatPhotoActivity a = start();
        // Animation is expected to be on as soon as the activity starts.
        assertTrue(GIFView.animating);
        ArrayList<Bitmap> f = a.gifView.getFrames(true);
        // Each frame is expected to be a square half the view's width on a side.
        int half = a.gifView.getWidth() / 2;
        assertTrue(f.size() > 5);
        for (Bitmap b : f) {
            assertEquals(half, b.getWidth());
            assertEquals(half, b.getHeight());
        }
        assertFalse(f.get(0).sameAs(f.get(1)));
        menu(a, R.id.animation);
        assertFalse(GIFView.animating);
        menu(a, R.id.animation);
        assertTrue(GIFView.animating);
        // Pressing at (half/2, half/2) and dragging 20 pixels up and left is expected to grow the
        // frames to half + 20.
        touch(a.gifView, MotionEvent.ACTION_DOWN, half / 2);
        touch(a.gifView, MotionEvent.ACTION_MOVE, half / 2 - 20);
        touch(a.gifView, MotionEvent.ACTION_UP, half / 2 - 20);
        assertEquals(half + 20, frame(a).getWidth());
    }

    @Test
    public void shapeTileClipsFramesAndResetRestoresPolygons() {
        RepeatPhotoActivity a = start();
        Bitmap poly = frame(a);
        tap(a.shapePanel, 0);
        Bitmap circle = frame(a);
        near(AppConfig.getInstance().sourceImage.getPixel(50, 50), circle.getPixel(1, 1));
        // After shape tile 0, pixel (1, 1) of the first frame must be close to source (50, 50),
        // and its red must exceed the polygon frame's by more than 10.
        assertTrue(Color.red(circle.getPixel(1, 1)) - Color.red(poly.getPixel(1, 1)) > 10);
        menu(a, R.id.reset);
        assertTrue(poly.sameAs(frame(a)));
    }

    @Test
    public void effectBlendsInModeFirstTileRestoresLockedAsks() throws Exception {
        RepeatPhotoActivity a = start();
        Bitmap plain = frame(a);
        tap(a.filterPanel, 1);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        await(() -> loaded(a));
        // o is the overlay asset's pixel at (32, 32) and s is the source pixel at (w/4, w/2) after
        // scaling to the screen width; mix combines them into the expected blend.
        int o = BitmapFactory.decodeStream(a.getAssets().open("effect/1.png")).getPixel(32, 32);
        int w = AppConfig.getInstance().screenWidth;
        int s = Bitmap.createScaledBitmap(AppConfig.getInstance().sourceImage, w, w, true).getPixel(w / 4, w / 2);
        // The default blend is expected to be ADD. Mode tile 1 then switches to MULTIPLY, the
        // second entry of ModePanel's MODES.
        near(mix(s, o, true), a.blendedBitmap.getPixel(w / 4, w / 2));
        assertFalse(plain.sameAs(frame(a)));
        tap(a.modePanel, 1);
        near(mix(s, o, false), a.blendedBitmap.getPixel(w / 4, w / 2));
        // Tile 0 must restore frames identical to those before any effect was applied.
        tap(a.filterPanel, 0);
        assertTrue(plain.sameAs(frame(a)));
        tap(a.filterPanel, 5);
        assertEquals("Unlock?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A locked tile asks instead of loading, so no progress bar is shown.
        assertEquals(View.GONE, a.progressBar.getVisibility());
        // A missing asset must still end with the progress bar hidden.
        a.loadOverlayImage("file:///android_asset/effect/missing.png");
        await(() -> loaded(a));
    }

    static void watch(RepeatPhotoActivity a) {
        tap(a.filterPanel, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void watchFindsNoVideoOrNoNetworkAndRewardFreesEffect() throws Exception {
        RepeatPhotoActivity a = start();
        watch(a);
        // Eight one-second steps must pass with no toast; the no-video message is expected only
        // after two more seconds.
        for (int i = 0; i < 8; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Sorry! No video available. Please try again!", ShadowToast.getTextOfLatestToast());
        // With no active network, the same button must show a toast about the connection instead.
        shadowOf((ConnectivityManager) a.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        watch(a);
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());

        // Rewarding and then handling the handler message is expected to free tiles 5 and 6, with
        // getLockStyle giving the same states in list form.
        a.rewardListener.onRewarded(null);
        a.showUnlockDialog(6);
        RepeatPhotoActivity.handler.sendEmptyMessage(127);
        idle();
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0", "0", "0", "1", "1"}, AppConfig.getInstance().lockStates);
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 1, 1]", AppHelper.getLockStyle());
        // Tile 5 is now free, so tapping it loads instead of asking.
        tap(a.filterPanel, 5);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        await(() -> loaded(a));
    }

    @Test
    public void saveWaitsThenWritesLoopingGifAndClosesAfterResult() throws Exception {
        RepeatPhotoActivity a = start();
        // Tile 2 starts a load, so an immediate save must only show the wait toast.
        tap(a.filterPanel, 2);
        menu(a, R.id.menu_1);
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        await(() -> loaded(a));
        File dir = SaveTask.getSaveFolder(a);
        // Replacing the save folder with a plain file makes the write fail, which must surface as
        // the retry toast. The file is then deleted so the folder can be made again.
        assertTrue(dir.delete() && dir.createNewFile());
        menu(a, R.id.menu_1);
        await(() -> "Please try again...".equals(ShadowToast.getTextOfLatestToast()));
        dir.delete();

        menu(a, R.id.menu_1);
        ShadowActivity sa = shadowOf(a);
        // The result screen is started for a result, and its intent carries the GIF path.
        await(() -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(145, r.requestCode);
        File gif = new File(r.intent.getStringExtra("PATH"));
        assertEquals(dir, gif.getParentFile());
        byte[] b = Files.readAllBytes(gif.toPath());
        String text = new String(b, StandardCharsets.ISO_8859_1);
        // The GIF header and the looping application extension must be present. Bytes 6 and 7 must
        // hold the little-endian canvas width, and gifFrames must count one image per saved frame.
        assertTrue(text.startsWith("GIF89a"));
        assertTrue(text.contains("NETSCAPE2.0"));
        assertEquals(a.savedFrames.get(0).getWidth(), b[6] & 255 | (b[7] & 255) << 8);
        assertEquals(a.savedFrames.size(), gifFrames(b));
        // A RESULT_OK reply is expected to close the editor.
        sa.receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, r.intent).setup().get();
        ImageView shown = result.findViewById(R.id.main_image);
        await(() -> shown.getDrawable() != null);
        // The home button must close ResultActivity with RESULT_OK.
        menu(result, android.R.id.home);
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    }

    @Test
    public void framesOpenGridAndTapOpensBitmapAtIndex() {
        RepeatPhotoActivity a = start();
        // The frames menu copies the current frames into AppConfig.bitmaps and opens
        // ImageActivity.
        menu(a, R.id.menu_2);
        ArrayList<Bitmap> f = AppConfig.getInstance().bitmaps;
        ArrayList<Bitmap> g = a.gifView.getFrames(true);
        assertEquals(g.size(), f.size());
        assertTrue(g.get(1).sameAs(f.get(1)));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), i.getComponent().getClassName());

        ImageActivity m = Robolectric.buildActivity(ImageActivity.class, i).setup().get();
        idle();
        RecyclerView grid = m.findViewById(R.id.recyclerView);
        assertEquals(f.size(), grid.getAdapter().getItemCount());
        // Tapping tile 1 must open BitmapActivity with INDEX 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_frame).performClick();
        i = shadowOf(m).getNextStartedActivity();
        assertEquals(BitmapActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("INDEX", -1));
    }
}
