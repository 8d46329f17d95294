package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads full-screen callback, which cannot be had here: what the
 * stand-in rewarded ad calls while it shows.
 */
public abstract class FullScreenContentCallback {
    /**
     * The real class also has click and impression callbacks, which this stub lacks.
     */
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
