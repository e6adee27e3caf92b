package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the second video ad network: never ready, so nothing is shown.
 */
public class UnityAds {

    /**
     * Always false, unlike the real SDK, which returns true once an ad is ready.
     */
    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
