/*
 * Handles the entitlement produced when preparing a checkout. Each early exit reports a funnel
 * launch outcome: a null entitlement is only reported, a disallowed one re-derives the state, a
 * finishing activity or changed credentials give "retry", and a missing client gives "store".
 * Otherwise the manager goes back to busy "loading" and the client's product query continues in
 * PurchaseListCallback with the generation captured here.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.android.billingclient.api.ProductDetails;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

public final class CheckoutCallback implements Function1 {
    public final BillingManager manager;
    public final String productId;
    public final String source;
    public final Activity activity;
    public final Credentials store;
    public final long startTime;
    public final String purchaseToken;
    public final ProductDetails productDetails;

    public CheckoutCallback(BillingManager manager, String productId, String source, Activity activity, Credentials store, long startTime, String purchaseToken, ProductDetails productDetails) {
        this.manager = manager;
        this.productId = productId;
        this.source = source;
        this.activity = activity;
        this.store = store;
        this.startTime = startTime;
        this.purchaseToken = purchaseToken;
        this.productDetails = productDetails;
    }

    /**
     * Clears busy first so every early exit leaves the manager idle; only the path that queries
     * products sets it again.
     */
    @Override
    public final Object invoke(Object o) {
        Entitlement checkout = (Entitlement) o;
        BillingManager billingManager = manager;
        billingManager.busy = false;
        Context context = billingManager.appContext;
        String checkoutProduct = productId;
        String checkoutSource = source;
        final Unit unit;
        if (checkout == null) {
            FunnelManager.reportLaunch(context, checkoutProduct, checkoutSource, "preparation_failed");
            unit = Unit.INSTANCE;
        } else if (!checkout.allowed) {
            FunnelManager.reportLaunch(context, checkoutProduct, checkoutSource, "preparation_failed");
            billingManager.logResult("checkout", "not_allowed", null);
            billingManager.resolveState();
            unit = Unit.INSTANCE;
        } else {
            Activity safeActivity = activity;
            // The activity is passed on to later steps, so a finishing or destroyed one ends the
            // attempt as interrupted.
            if (safeActivity.isFinishing() || safeActivity.isDestroyed()) {
                FunnelManager.reportLaunch(context, checkoutProduct, checkoutSource, "preparation_interrupted");
                billingManager.logResult("checkout", "interrupted", null);
                billingManager.setState("retry");
                unit = Unit.INSTANCE;
            } else {
                Credentials current = Credentials.provider.load(context);
                // Compared by reference with freshly loaded credentials; a store swap since the
                // checkout began counts as an interruption.
                if (store != current) {
                    FunnelManager.reportLaunch(context, checkoutProduct, checkoutSource, "preparation_interrupted");
                    billingManager.logResult("checkout", "interrupted", null);
                    billingManager.setState("retry");
                    unit = Unit.INSTANCE;
                } else {
                    billingManager.busy = true;
                    billingManager.setState("loading");
                    // Read after setting "loading" and before the query, so a reset while the
                    // query runs leaves this value lower than the manager's.
                    int expectedGeneration = billingManager.generation;
                    ProBillingService client = billingManager.billingClient;
                    if (client == null) {
                        FunnelManager.reportLaunch(context, checkoutProduct, checkoutSource, "preparation_failed");
                        billingManager.busy = false;
                        billingManager.setState("store");
                        unit = Unit.INSTANCE;
                    } else {
                        client.queryProducts(new PurchaseListCallback(billingManager, expectedGeneration, store, startTime, checkoutProduct, checkoutSource, safeActivity, purchaseToken, client, productDetails, checkout));
                        unit = Unit.INSTANCE;
                    }
                }
            }
        }
        return unit;
    }
}
