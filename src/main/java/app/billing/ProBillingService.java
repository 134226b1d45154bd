package app.billing;

import android.app.Activity;

import app.functions.BinaryFunction;
import app.scan.utils.ProductDetails;

/**
 * Billing backend used by the purchase flow. Callbacks are added and removed explicitly, and close
 * ends its use.
 */
public interface ProBillingService {
    void addCallback(ResultDispatcher callback);

    void close();

    void queryProducts(BinaryFunction callback);

    void removeCallback(BillingCallback billingCallback);

    int startPurchase(Activity activity, ProductDetails details, String str);

    public interface BillingMarker {
    }
}
