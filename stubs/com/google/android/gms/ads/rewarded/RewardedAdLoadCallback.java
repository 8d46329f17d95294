package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads load callback, which cannot be had here.
 */
public abstract class RewardedAdLoadCallback {
    /**
     * The real callback also has a load-failure method, which this stub lacks.
     */
    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}
