package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's purchase, which cannot be had here: one purchased product that a
 * test records on the {@link BillingClient}.
 */
public class Purchase {
    private final String product;
    private final String token;
    boolean acknowledged;

    public Purchase(String product, String token, boolean acknowledged) {
        this.product = product;
        this.token = token;
        this.acknowledged = acknowledged;
    }

    /** State: always 1, purchased. */
    public int c() {
        return 1;
    }

    /** Product ids. */
    public List<String> b() {
        // Always exactly one id here; a Play Billing purchase can hold several products.
        return List.of(product);
    }

    public String d() {
        return token;
    }

    public boolean f() {
        return acknowledged;
    }
}
