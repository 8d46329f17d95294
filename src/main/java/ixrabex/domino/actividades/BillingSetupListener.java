/*
 * Reacts to the billing client's setup result for InicioActivity and stores the outcome in that
 * activity's subscribed, adsRemoved and subscriptionDetails fields. Control runs through nested
 * callbacks: a product-details query, then a purchases query, then, for a matching purchase whose
 * f() is false, a further billingClient.a call. Each stage starts only after the previous callback
 * reports code 0. Every failure path ends the same way, by clearing subscribed and calling
 * updateAds(true, true).
 */
package ixrabex.domino.actividades;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;

import u0.a_2;
import u0.d_2;

import z1.i_2;

/**
 * Once billing is connected, looks up the ad-removal subscription, checks the
 * user's purchases for it and acknowledges it when needed.
 */
class BillingSetupListener implements d_2 {
    /**
     * The activity whose billingClient every callback uses and whose fields every callback writes.
     */
    final InicioActivity activity;

    BillingSetupListener(InicioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        // b() only clears subscribed; it does not call updateAds.
        activity.subscribed = false;
    }

    // Response code 0 is OK, purchase state 1 is PURCHASED.
    @Override
    public void a(com.android.billingclient.api.d_2 billingResult) {
        if (billingResult.c() == 0) {
            // The query names a single product id of type "subs", the same id matched in the
            // details and purchase loops below.
            i_2 productList = i_2.r(
                    g_2.b_2.a()
                            .b("domino.ixrabex.subs.quitar_anuncios")
                            .c("subs").a());
            g_2 flowParams = g_2.a()
                    .b(productList)
                    .a();
            activity.billingClient.f(flowParams, (result, detailsList) -> {
                if (result.c() == 0) {
                    // Reset before the scan so that an entry from an earlier connection does not
                    // survive when the id is missing from the returned list.
                    activity.subscriptionDetails = null;
                    for (f_2 details : detailsList.a())
                        if (details.c().equals("domino.ixrabex.subs.quitar_anuncios")) {
                            activity.subscriptionDetails = details;
                            break;
                        }
                    // Purchases are queried only after the product's details were found.
                    if (activity.subscriptionDetails != null) {
                        activity.billingClient.g(u0.h_2.a()
                                .b("subs").a(), (result2, purchases) -> {
                                    if (result2.c() == 0) {
                                        // Checks every purchase and, within each, every string
                                        // from b(); the first purchase in state 1 that lists the
                                        // id ends the callback through one of the returns.
                                        for (Purchase purchase : purchases)
                                            if (purchase.c() == 1)
                                                for (String sku : purchase.b())
                                                    if (sku.equals("domino.ixrabex.subs.quitar_anuncios")) {
                                                        // When f() is false, the ad state is not set here
                                                        // but only inside the callback of the
                                                        // billingClient.a call, which is given the
                                                        // purchase's d() value.
                                                        if (!purchase.f()) {
                                                            a_2 consumeParams = a_2.b()
                                                                    .b(purchase.d()).a();
                                                            activity.billingClient.a(consumeParams, result3 -> {
                                                                // On a nonzero result3, subscribed is cleared and
                                                                // updateAds gets true, while adsRemoved is left as
                                                                // it was.
                                                                if (result3.c() == 0) {
                                                                    activity.adsRemoved = true;
                                                                    activity.subscribed = true;
                                                                    activity.updateAds(false, true);
                                                                } else {
                                                                    activity.subscribed = false;
                                                                    activity.updateAds(true, true);
                                                                }
                                                            });
                                                            // Returning at once keeps the code after the loop
                                                            // from calling updateAds before the pending callback
                                                            // settles the state.
                                                            return;
                                                        } else {
                                                            activity.adsRemoved = true;
                                                            activity.subscribed = true;
                                                            activity.updateAds(false, true);
                                                            return;
                                                        }
                                                    }
                                        activity.subscribed = true;
                                        activity.updateAds(false, true);
                                        return;
                                    }
                                    // Reached only when the purchases query returned a nonzero
                                    // code.
                                    activity.subscribed = false;
                                    activity.updateAds(true, true);
                        });
                    } else {
                        activity.subscribed = false;
                        activity.updateAds(true, true);
                    }
                } else {
                    activity.subscribed = false;
                    activity.updateAds(true, true);
                }
            });
        } else {
            // Setup failed, so no queries are made.
            activity.subscribed = false;
            activity.updateAds(true, true);
        }
    }
}
