package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads reward item, which cannot be had here: nothing reads it.
 */
public interface RewardItem {
}
