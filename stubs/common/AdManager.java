package common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Stand-in for the app's ad manager. Ad networks are not rebuilt here: it never loads an ad, and a
 * native slot only shows its layout's plain placeholder.
 */
public class AdManager {

    static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showInterstitial(Activity activity, boolean onExit) {
    }

    public void showNativeAd(Context context, FrameLayout frame, int layout) {
        frame.removeAllViews();
        LayoutInflater.from(context).inflate(layout, frame, true);
    }

    public void showBannerAd(Activity activity, FrameLayout frame, Handler handler) {
    }
}
