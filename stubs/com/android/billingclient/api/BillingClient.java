package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import u0.a_2;
import u0.h_2;

/**
 * Stand-in for the Play Billing client, which cannot be had here. It answers at once from what it
 * holds: every product asked for has details, and the only purchases are those a test recorded
 * with addPurchase, so by default nobody has paid. setSetupCode makes the connection fail.
 */
public class BillingClient {

    public interface DetailsListener {
        void a(d_2 result, Details details);
    }

    public interface PurchasesListener {
        void a(d_2 result, List<Purchase> purchases);
    }

    public interface AcknowledgeListener {
        void a(d_2 result);
    }

    /** The details found for a query. */
    public static class Details {
        private final List<f_2> list = new ArrayList<>();

        public List<f_2> a() {
            return list;
        }
    }

    private final List<Purchase> purchases = new ArrayList<>();
    private int setupCode = 0;

    public void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public void setSetupCode(int code) {
        setupCode = code;
    }

    /**
     * Reports setup at once on the caller's thread with the stored code, and never calls the
     * listener's lost-connection method; the Play Billing client connects asynchronously.
     */
    public void startConnection(u0.d_2 listener) {
        listener.a(new d_2(setupCode));
    }

    /** Product details query. */
    public void f(g_2 params, DetailsListener listener) {
        Details details = new Details();
        // Every id asked for gets details here, even one Play Billing would not find.
        for (g_2.b_2 product : params.products)
            details.list.add(new f_2(product.id));
        listener.a(new d_2(0), details);
    }

    /** Purchases query. */
    public void g(h_2 params, PurchasesListener listener) {
        listener.a(new d_2(0), new ArrayList<>(purchases));
    }

    /** Acknowledges the purchase with the token given. */
    public void a(a_2 params, AcknowledgeListener listener) {
        for (Purchase purchase : purchases)
            if (purchase.d().equals(params.token()))
                purchase.acknowledged = true;
        listener.a(new d_2(0));
    }
}
