/*
 * Receives the product query's response code and purchase list and reposts them, with every value
 * captured for this checkout attempt, as a CheckoutTask on the main looper.
 */
package app.billing;

import android.app.Activity;

import kotlin.Unit;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public final class PurchaseListCallback implements kotlin.jvm.functions.Function2 {
    public final BillingManager manager;
    /**
     * Generation read before the query started; a reset in between leaves it lower than the
     * manager's.
     */
    public final int generation;
    public final Credentials store;
    public final long startTime;
    public final String productId;
    public final String source;
    public final Activity activity;
    public final String purchaseToken;
    public final ProBillingService client;
    public final ProductDetails productDetails;
    public final Entitlement entitlement;

    public PurchaseListCallback(BillingManager manager, int generation, Credentials store, long startTime, String productId, String source, Activity activity, String purchaseToken, ProBillingService client, ProductDetails productDetails, Entitlement entitlement) {
        this.manager = manager;
        this.generation = generation;
        this.store = store;
        this.startTime = startTime;
        this.productId = productId;
        this.source = source;
        this.activity = activity;
        this.purchaseToken = purchaseToken;
        this.client = client;
        this.productDetails = productDetails;
        this.entitlement = entitlement;
    }

    /**
     * Handling is deferred to the main looper through mainHandler, so this returns at once; a null
     * response code would fail on unboxing.
     */
    @Override
    public final Object invoke(Object o, Object o2) {
        int responseCode = (Integer) o;
        List purchases = (List) o2;
        manager.mainHandler.post(new CheckoutTask(generation, manager, store, startTime, responseCode, purchases, productId, source, activity, purchaseToken, client, productDetails, entitlement));
        return Unit.INSTANCE;
    }
}
