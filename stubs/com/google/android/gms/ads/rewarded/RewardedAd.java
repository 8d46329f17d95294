package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads rewarded ad, which cannot be had here. load hands over an ad
 * at once, and show plays it as watched to the end: shown, reward earned, dismissed.
 */
public class RewardedAd {
    /**
     * Test hooks, each used up by the next show: the ad fails to show, or is closed before the
     * reward.
     */
    public static boolean failNextShow, closeNextEarly;

    private FullScreenContentCallback callback;

    /**
     * Hands over a new ad at once, ignores the unit id and request, and never reports a failure;
     * the real load is asynchronous and can fail.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        boolean fail = failNextShow, early = closeNextEarly;
        failNextShow = false;
        closeNextEarly = false;
        if (fail) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown", "stand-in"));
            return;
        }
        callback.onAdShowedFullScreenContent();
        if (!early) {
            listener.onUserEarnedReward(new RewardItem() {
            });
        }
        callback.onAdDismissedFullScreenContent();
    }
}
