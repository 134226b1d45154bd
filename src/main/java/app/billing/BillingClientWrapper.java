package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.md_2;
import com.google.android.gms.internal.play_billing.u0_2;

import app.dispatch.PurchaseUpdateListener;
import app.dispatch2.TaggedDispatcher;
import autoscan.ScanHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * One type, two roles. Built with a callback, billingClient is a Play Billing client and context
 * is that callback. Built with only a Context, billingClient is the "pro_setup" preferences and
 * context is the application context. Calling a method of the other role fails its cast.
 */
public final class BillingClientWrapper implements ProBillingService {
    public static final Object lock = new Object();
    public final Object context;
    public final Object billingClient;

    public BillingClientWrapper(Context context, BillingCallback callback) {
        context.getClass();
        this.context = callback;
        // The application context is used so the client does not keep the caller's activity.
        Context applicationContext = context.getApplicationContext();
        i3.a_2 builder = new i3.a_2(applicationContext);
        builder.c = new PurchaseUpdateListener(20, this);
        builder.a = new q5.e_2(7);
        builder.d = true;
        if (applicationContext == null) {
            TaskDispatcher.illegalArgumentMessage("Please provide a valid Context.");
            throw null;
        }
        if (builder.c == null) {
            TaskDispatcher.illegalArgumentMessage("Please provide a valid listener for purchases updates.");
            throw null;
        }
        if (builder.a == null) {
            TaskDispatcher.illegalArgumentMessage("Pending purchases for one-time products must be supported.");
            throw null;
        }
        builder.a.getClass();
        PurchaseUpdateListener listener = builder.c;
        q5.e_2 pendingParams = builder.a;
        i3.b_2 client;
        if (listener != null) {
            PurchaseUpdateListener updateListener = builder.c;
            // builder.a() decides which of the two client types is created.
            client = builder.a() ? new i3.y_2(pendingParams, applicationContext, updateListener, builder) : new i3.b_2(pendingParams, applicationContext, updateListener, builder);
        } else {
            client = builder.a() ? new i3.y_2(pendingParams, applicationContext, builder) : new i3.b_2(pendingParams, applicationContext, builder);
        }
        this.billingClient = client;
    }

    public BillingClientWrapper(Context context) {
        this.context = context.getApplicationContext();
        this.billingClient = ((Context) this.context).getSharedPreferences("pro_setup", 0);
    }

    @Override
    public void addCallback(ResultDispatcher dispatcher) {
        ((i3.b_2) this.billingClient).D(new TaggedDispatcher(2, dispatcher));
    }

    @Override
    public int startPurchase(Activity activity, i3.j_2 product, String accountId) {
        product.getClass();
        // accountId must be exactly 64 lowercase hex characters, such as a hex SHA-256 digest.
        // Anything else is rejected before the client is called.
        Pattern pattern = Pattern.compile("[a-f0-9]{64}");
        pattern.getClass();
        if (!pattern.matcher(accountId).matches()) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return 0;
        }
        // The offer from i3.f0_2.a supplies the offer token. Without an offer, nothing is
        // launched.
        i3.i subscription = i3.f0_2.a(product);
        if (subscription == null) {
            TaskDispatcher.illegalArgumentMessage("Required value was null.");
            return 0;
        }
        i3.b_2 client = (i3.b_2) this.billingClient;
        k2.r_2 paramsBuilder = new k2.r_2();
        paramsBuilder.m = product;
        if (product.a() != null) {
            product.a().getClass();
            String productId = product.a().a;
            if (productId != null) {
                paramsBuilder.n = productId;
            }
        }
        String offer = subscription.c;
        if (TextUtils.isEmpty(offer)) {
            TaskDispatcher.illegalArgumentMessage("offerToken can not be empty");
            return 0;
        }
        // The offer token overwrites the product id stored in paramsBuilder.n just above.
        paramsBuilder.n = offer;
        if ((i3.j_2) paramsBuilder.m == null) {
            i0.a_2.m("ProductDetails is required for constructing ProductDetailsParams.");
            return 0;
        }
        List paramsList = i3.f0_2.A(new i3.d_2(paramsBuilder));
        ArrayList paramsList2 = new ArrayList<>(paramsList);
        if (paramsList2.isEmpty()) {
            TaskDispatcher.illegalArgumentMessage("Details of the products must be provided.");
            return 0;
        }
        for (Object param : paramsList2) {
            if ((i3.d_2) param == null) {
                TaskDispatcher.illegalArgumentMessage("ProductDetailsParams cannot be null.");
                return 0;
            }
        }
        md_2 flowParams = new md_2();
        // flowParams.a is true when the first product's details carry a non-empty packageName.
        flowParams.a = !((i3.d_2) paramsList2.get(0)).a.b.optString("packageName").isEmpty();
        flowParams.b = accountId;
        boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean noExternalId = TextUtils.isEmpty(null);
        if (hasOldPurchase && !noExternalId) {
            TaskDispatcher.illegalArgumentMessage("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            return 0;
        }
        flowParams.c = new j7.d_2(7);
        flowParams.e = new ArrayList<>();
        flowParams.d = com.google.android.gms.internal.play_billing.t_2.k(paramsList2);
        // The return value is the response code of the launch result, which CheckoutTask compares
        // against 0, 1 and 7.
        return client.B(activity, flowParams).a;
    }

    @Override
    public void queryProducts(kotlin.jvm.functions.Function2 callback) {
        i3.b_2 client = (i3.b_2) this.billingClient;
        PurchaseUpdateListener listener = new PurchaseUpdateListener(21, callback);
        client.getClass();
        // Falls back to an error result when the request cannot be scheduled
        if (i3.b_2.F(new i3.r_2(client, listener), 30000L, new u0_2(5, client, listener),
                Looper.myLooper() == null ? client.f : new Handler(Looper.myLooper()), client.E()) == null) {
            // When the request cannot be scheduled, the listener still gets a result, reported
            // under codes 25 and 9.
            i3.f_2 result = client.I();
            client.R(25, 9, result);
            com.google.android.gms.internal.play_billing.q_2 defaultList = com.google.android.gms.internal.play_billing.t_2.n;
            listener.n(result, com.google.android.gms.internal.play_billing.x.q);
        }
    }

    @Override
    public void close() {
        ((i3.b_2) this.billingClient).A();
    }

    @Override
    public void removeCallback(BillingCallback callback) {
        // Queries subscription purchases and delivers them to the callback through
        // PurchaseUpdateListener kind 22.
        i3.b_2 client = (i3.b_2) this.billingClient;
        q7.c_2 paramsHolder = new q7.c_2('\0', 16);
        List productList = i3.f0_2.A(new i3.l_2());
        if (productList.isEmpty()) {
            TaskDispatcher.illegalArgumentMessage("Product list cannot be empty.");
            return;
        }
        HashSet hashSet = new HashSet<>();
        for (i3.l_2 product : (List<i3.l_2>) productList) {
            product.getClass();
            // Every product is counted as "subs", so the same-type check below cannot fail here.
            hashSet.add("subs");
        }
        if (hashSet.size() > 1) {
            TaskDispatcher.illegalArgumentMessage("All products should be of the same product type.");
            return;
        }
        if ((paramsHolder.n = com.google.android.gms.internal.play_billing.t_2.k(productList)) == null) {
            TaskDispatcher.illegalArgumentMessage("Product list must be set to a non empty list.");
            return;
        }
        a7.a_2 queryParams = new a7.a_2();
        queryParams.m = (com.google.android.gms.internal.play_billing.t_2) paramsHolder.n;
        client.C(queryParams, new PurchaseUpdateListener(22, callback));
    }

    public void clearCheckoutState() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.billingClient;
        String source = sharedPreferences.getString("continuation_source", "");
        // Only "link", "database" or "scan" are kept as a source, and anything else counts as
        // empty. link is true only for "link".
        boolean link = "link".equals("link".equals(source) || "database".equals(source) || "scan".equals(source) ? source : "");
        // apply() writes asynchronously, so unlike the checkout start, clearing does not wait for
        // the disk.
        sharedPreferences.edit().remove("checkout_requested").remove("checkout_pending").remove("checkout_purchased").remove("continuation_source").apply();
        if (link) {
            // The notification is cancelled only for link-started checkouts, the case where
            // CheckoutTask built the setup intent.
            ScanHelper.cancelProSetupNotification((Context) this.context);
        }
    }

    public boolean isCheckoutInProgress() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.billingClient;
        // In progress means requested and then either pending or purchased. A lone
        // "checkout_requested" does not count.
        return sharedPreferences.getBoolean("checkout_requested", false) && (sharedPreferences.getBoolean("checkout_pending", false) || sharedPreferences.getBoolean("checkout_purchased", false));
    }

    public String createScanRequestId() {
        // The static lock serializes ID creation across instances. A failed commit() returns null,
        // so callers never get an ID that was not stored.
        synchronized (lock) {
            String uuid = UUID.randomUUID().toString();
            if (!((SharedPreferences) this.billingClient).edit().putString("scan_request", uuid).putLong("scan_requested_at", System.currentTimeMillis()).commit()) {
                uuid = null;
            }
            return uuid;
        }
    }
}
