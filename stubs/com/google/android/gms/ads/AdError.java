package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads error, which cannot be had here: the stand-in ad gives one
 * when a test makes it fail to show; nothing reads it.
 */
public class AdError {
    /**
     * All three arguments are discarded; the real AdError keeps them for its getters.
     */
    public AdError(int code, String message, String domain) {
    }
}
