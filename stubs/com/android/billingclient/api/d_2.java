package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's result, which cannot be had here: a response code, 0 is OK.
 */
public class d_2 {
    /**
     * No debug message is kept, unlike Play Billing's result.
     */
    private final int code;

    public d_2(int code) {
        this.code = code;
    }

    public int c() {
        return code;
    }
}
