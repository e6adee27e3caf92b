/*
 * Process-wide singleton holding what the screens hand to one another: screen size, frame bitmaps,
 * saved paths, lock states and shapes, plus helpers that restyle toolbars, tabs and menu items
 * with the shared typeface. The constructor runs once, on the first getInstance. Screens write
 * fields such as imagePaths and bitmaps directly and other screens read them, so the order in
 * which screens run decides what each one sees.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import helper.AppHelper;
import model.ShapeItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared by the screens: screen size, the app's typeface, the bitmaps handed from one
 * screen to the next, the saved image paths, the effects' lock states and the shapes.
 */
public class AppConfig {

    /**
     * Set on the first getInstance and kept for the life of the process.
     */
    static AppConfig instance;

    public int screenWidth;
    public int screenHeight;
    /**
     * Banner height in 1/1280 of the screen height.
     */
    public int bannerHeight = 100;
    public Typeface typeface = Typeface.DEFAULT_BOLD;
    public Bitmap sourceImage;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * One entry per filter tile, "0" for a free effect. Read back from the Arrays.toString text
     * that AppHelper stores, else the first tile and effects 1 to 4 are free.
     */
    public String[] lockStates = {"0", "0", "0", "0", "0", "1", "1", "1", "1"};
    public ArrayList<ShapeItem> shapes = new ArrayList<>();
    public String rewardAdUnitId = "rewarded_video";

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    AppConfig() {
        // Metrics of the whole display, taken without a Context and only once; a later rotation
        // does not update these fields.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        String stored = AppHelper.getLockStyle();
        // Only text longer than two characters is parsed, so "[]" keeps the defaults. E.g. "[0, 1,
        // 0]" loses its brackets to "0, 1, 0" and splits into three entries, which replace all
        // nine defaults.
        if (stored.length() > 2) {
            lockStates = stored.substring(1, stored.length() - 1).split(", ");
        }
        // Circle, then regular polygons with 3, 4, 5, 6 and 8 corners.
        for (int points : new int[]{0, 3, 4, 5, 6, 8}) {
            shapes.add(new ShapeItem(points));
        }
    }

    public void applyToolbar(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            applyTypeface(toolbar.getChildAt(i));
        }
    }

    public void applyTabLayout(TabLayout tabs) {
        applyTypeface(tabs);
    }

    public void applyMenuItem(MenuItem item) {
        SpannableString title = new SpannableString(item.getTitle());
        title.setSpan(new TypefaceSpan(typeface), 0, title.length(), 0);
        item.setTitle(title);
    }

    private void applyTypeface(View view) {
        // Walks depth-first through view groups; views that are neither text views nor groups are
        // left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTypeface(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no connection at all; otherwise its connected state decides.
        return info != null && info.isConnected();
    }

    /**
     * Ads need the network, so ad slots are only placed while it is up.
     */
    public boolean isAdEnabled(Context context) {
        return isNetworkAvailable(context);
    }
}
