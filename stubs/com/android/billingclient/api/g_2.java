package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's product details query, which cannot be had here: the products asked
 * for, each by its id (the type is not kept).
 */
public class g_2 {
    final List<b_2> products;

    private g_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        public g_2 a() {
            return new g_2(products);
        }
    }

    /** One product asked for. */
    public static class b_2 {
        final String id;

        private b_2(String id) {
            this.id = id;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String id;

            public Builder b(String id) {
                this.id = id;
                return this;
            }

            /**
             * The type is dropped and never checked; Play Billing's builder requires it and
             * rejects a missing one.
             */
            public Builder c(String type) {
                return this;
            }

            public b_2 a() {
                return new b_2(id);
            }
        }
    }
}
