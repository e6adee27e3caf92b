package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the ad network's entry point: one shared rewarded ad that never loads.
 */
public class MobileAds {

    static RewardedVideoAd rewardedVideoAd;

    /**
     * Ignores the context and always returns this one stub ad, which never loads, unlike the SDK's
     * working instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
