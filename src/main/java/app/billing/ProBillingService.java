/*
 * Defines the store billing service the manager works through: registering and removing callbacks,
 * querying product details, starting a purchase for a ProductDetails, and closing.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.ProductDetails;

public interface ProBillingService {
    void addCallback(ResultDispatcher callback);

    void close();

    void queryProducts(kotlin.jvm.functions.Function2 callback);

    void removeCallback(BillingCallback billingCallback);

    int startPurchase(Activity activity, ProductDetails details, String str);

    public interface BillingMarker {
    }
}
