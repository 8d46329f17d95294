package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details, which cannot be had here: the product id only.
 */
public class f_2 {
    private final String id;

    f_2(String id) {
        this.id = id;
    }

    public String c() {
        return id;
    }
}
