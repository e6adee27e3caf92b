package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad network's rewarded video: it never loads, so it is never shown.
 */
public class RewardedVideoAd {

    /**
     * Always false here, unlike the real ad, which reports true after loadAd succeeds; loadAd
     * below does nothing.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }
}
