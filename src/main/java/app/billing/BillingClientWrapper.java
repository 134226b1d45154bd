/*
 * Wraps either a Play Billing client or the "pro_setup" preferences, depending on which
 * constructor built it; the two Object fields change meaning with the mode. In billing mode,
 * addCallback starts the connection, removeCallback queries details of the "trojan_scanner_pro"
 * subscription, queryProducts queries owned subscription purchases, startPurchase launches the
 * purchase flow and close ends the connection. In preferences mode, the checkout methods read and
 * clear the checkout flags, and createScanRequestId stores a new request id. Calling a method of
 * the other mode fails its cast.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.dispatch.PurchaseUpdateListener;
import app.dispatch2.TaggedDispatcher;
import autoscan.ScanHelper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public final class BillingClientWrapper implements ProBillingService {
    /**
     * Class-wide lock, so createScanRequestId calls on any instance write their id and timestamp
     * one at a time.
     */
    public static final Object lock = new Object();
    /**
     * Holds the BillingCallback in billing mode and the application Context in preferences mode.
     */
    public final Object context;
    /**
     * Holds the BillingClient in billing mode and the "pro_setup" SharedPreferences in preferences
     * mode.
     */
    public final Object billingClient;

    public BillingClientWrapper(Context context, BillingCallback callback) {
        // getClass throws a NullPointerException at once if context is null.
        context.getClass();
        this.context = callback;
        // Building on the application context keeps the client from holding a reference to a
        // short-lived activity.
        Context applicationContext = context.getApplicationContext();
        // Pending purchases of one-time products are supported.
        this.billingClient = BillingClient.newBuilder(applicationContext)
                .setListener(new PurchaseUpdateListener(20, this))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    public BillingClientWrapper(Context context) {
        // Preferences mode opens the private (mode 0) "pro_setup" file, which CheckoutTask and
        // PurchaseRecoveryTask also write checkout flags to.
        this.context = context.getApplicationContext();
        this.billingClient = ((Context) this.context).getSharedPreferences("pro_setup", 0);
    }

    @Override
    public void addCallback(ResultDispatcher dispatcher) {
        ((BillingClient) this.billingClient).startConnection(new TaggedDispatcher(2, dispatcher));
    }

    @Override
    public int startPurchase(Activity activity, ProductDetails product, String accountId) {
        product.getClass();
        // The account id must be exactly 64 lowercase hex characters. For example, a 63-character
        // string or one with an uppercase letter fails the match, and no flow is launched.
        Pattern pattern = Pattern.compile("[a-f0-9]{64}");
        pattern.getClass();
        if (!pattern.matcher(accountId).matches()) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return 0;
        }
        // The offer from SubscriptionOffers.select supplies the offer token. Without an offer,
        // nothing is launched.
        ProductDetails.SubscriptionOfferDetails subscription = SubscriptionOffers.select(product);
        if (subscription == null) {
            TaskDispatcher.illegalArgumentMessage("Required value was null.");
            return 0;
        }
        BillingClient client = (BillingClient) this.billingClient;
        String offer = subscription.getOfferToken();
        if (TextUtils.isEmpty(offer)) {
            TaskDispatcher.illegalArgumentMessage("offerToken can not be empty");
            return 0;
        }
        // The purchase is a single product paired with the selected offer token, and accountId is
        // attached as the account identifier of the flow.
        List paramsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).setOfferToken(offer).build());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).setObfuscatedAccountId(accountId).build();
        // The Play Billing response code goes back to CheckoutTask, which treats 0 as accepted, 1
        // as canceled and 7 as already owned.
        return client.launchBillingFlow(activity, flowParams).getResponseCode();
    }

    @Override
    public void queryProducts(kotlin.jvm.functions.Function2 callback) {
        // Queries the subscription purchases; the listener reports them to the callback.
        BillingClient client = (BillingClient) this.billingClient;
        PurchaseUpdateListener listener = new PurchaseUpdateListener(21, callback);
        // The "subs" type limits the query to subscription purchases.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), listener);
    }

    @Override
    public void close() {
        ((BillingClient) this.billingClient).endConnection();
    }

    @Override
    public void removeCallback(BillingCallback callback) {
        // Queries the details of the "trojan_scanner_pro" subscription and delivers them to the
        // callback through PurchaseUpdateListener kind 22.
        BillingClient client = (BillingClient) this.billingClient;
        List productList = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId("trojan_scanner_pro").setProductType("subs").build());
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        client.queryProductDetailsAsync(queryParams, new PurchaseUpdateListener(22, callback));
    }

    public void clearCheckoutState() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.billingClient;
        String source = sharedPreferences.getString("continuation_source", "");
        // link is true only when the stored source is exactly "link". The ternary keeps "link",
        // "database" or "scan" and maps anything else to "", and only "link" then compares equal.
        // For example, "scan" gives false.
        boolean link = "link".equals("link".equals(source) || "database".equals(source) || "scan".equals(source) ? source : "");
        // All four checkout keys are removed together, so isCheckoutInProgress returns false
        // afterward.
        sharedPreferences.edit().remove("checkout_requested").remove("checkout_pending").remove("checkout_purchased").remove("continuation_source").apply();
        if (link) {
            // CheckoutTask already cancels this notification when a non-link checkout starts, so
            // it is cancelled here only for a "link" source.
            ScanHelper.cancelProSetupNotification((Context) this.context);
        }
    }

    public boolean isCheckoutInProgress() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.billingClient;
        // True only when a checkout was requested and has reached either the pending or the
        // purchased stage. For example, requested=true, pending=false, purchased=true gives true,
        // while requested=false gives false whatever the other two hold.
        return sharedPreferences.getBoolean("checkout_requested", false) && (sharedPreferences.getBoolean("checkout_pending", false) || sharedPreferences.getBoolean("checkout_purchased", false));
    }

    public String createScanRequestId() {
        synchronized (lock) {
            String uuid = UUID.randomUUID().toString();
            // commit writes synchronously and reports success; when it fails, null is returned
            // rather than an id that was never stored.
            if (!((SharedPreferences) this.billingClient).edit().putString("scan_request", uuid).putLong("scan_requested_at", System.currentTimeMillis()).commit()) {
                uuid = null;
            }
            return uuid;
        }
    }
}
