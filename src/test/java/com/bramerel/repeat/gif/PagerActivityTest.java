/*
 * Tests PagerActivity over three 4×4 PNGs put in AppConfig.imagePaths, opened at page 1. It checks
 * that the previous and next buttons stop at the ends and that share and set-as wrap their intents
 * in a chooser carrying a page's file URI. It also checks that set-as first requires a particular
 * package to be installed. Finally, it checks that rating starts the web link when only that link
 * can be resolved.
 */
package com.bramerel.repeat.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    PagerActivity activity;
    ViewPager pager;
    ArrayList<String> paths = new ArrayList<>();

    /**
     * Runs before each test, so every test starts from a fresh activity on page 1 with the same
     * three files.
     */
    @Before
    public void start() throws Exception {
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        AppConfig.getInstance().imagePaths = paths;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class).putExtra("INDEX", 1);
        activity = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.pager);
    }

    /**
     * Fires a menu item, asserts that a chooser was started, and returns the intent wrapped inside
     * it.
     */
    Intent chosen(int menuId) {
        activity.onOptionsItemSelected(new RoboMenuItem(menuId));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void previousAndNextStopAtTheEndsAndShareSendsTheCurrentPage() {
        assertEquals(1, pager.getCurrentItem());
        // From page 1, the second next press must stay on 2, the last page.
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.next).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // previous on page 0 must stay at 0.
        activity.findViewById(R.id.previous).performClick();
        assertEquals(0, pager.getCurrentItem());

        Intent send = chosen(R.id.menu_1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///" + paths.get(0)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void setAsNeedsWhatsApp() {
        // Without the required package installed, this action shows a toast instead of starting
        // anything.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_2));
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Once a package with the expected name is installed, set-as starts an attach-data chooser
        // for page 1, the page the test opened on.
        shadowOf(activity.getPackageManager()).installPackage(info);
        Intent attach = chosen(R.id.menu_2);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/png", attach.getType());
        assertEquals(Uri.parse("file:///" + paths.get(1)), attach.getData());
    }

    @Test
    public void rateOpensTheWebLinkWithoutAStore() {
        // With activity checking on, starting an intent that no installed activity handles throws,
        // so only the web intent registered below can succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_3));
        // The activity is expected to end up starting the web link.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
