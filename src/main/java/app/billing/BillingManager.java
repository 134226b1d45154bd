/*
 * Holds the app's single billing state machine: a string state and flags, plus cached product
 * details, entitlement and store credentials, with listeners notified on each state change.
 * Loading and verification run on a one-thread executor, and their results come back through tasks
 * posted to the main looper that carry the generation captured when they were queued. reset bumps
 * that generation and drops the client and cached data. onPurchasesUpdated classifies billing
 * results, reports them, and either settles a state or starts verification, while isReady and
 * canUseStore gate actions on the credentials still matching freshly loaded ones.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.core.BillingTask;
import app.core2.ServiceAdapter;
import app.dispatch.DispatcherFunction;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.domaincheck.ConfigLoader;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import app.scan5.ScanHelpers;
import autoscan.ScanHelper;
import com.melratia.trojanscanner.activity.TaskRunnable;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.commerce.funnel.PurchaseObservedAction;
import com.melratia.trojanscanner.commerce.funnel.PurchaseStatus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BillingManager {
    /**
     * Set under double-checked locking in BillingManagerProvider; volatile lets other threads see
     * a fully built manager.
     */
    public static volatile BillingManager instance;
    public static final BillingManagerProvider provider = new BillingManagerProvider();
    public final Context appContext;
    public final Handler mainHandler;
    public final ExecutorService executor;
    public final ServiceAdapter eventQueue;
    /**
     * Function0 callbacks, run in insertion order on every setState.
     */
    public final LinkedHashSet listeners;
    public ProBillingService billingClient;
    public ProductDetails productDetails;
    public String pendingOffer;
    public boolean connected;
    public boolean busy;
    public boolean checkoutStarted;
    public Entitlement entitlement;
    public String state;
    public long lastRefreshMillis;
    /**
     * Incremented only by reset; tasks capture it when queued, so a task queued before a reset
     * holds an older value.
     */
    public int generation;
    public long revision;
    public String purchaseToken;
    public String source;
    public Credentials currentStore;

    public BillingManager(Context appContext, TaskDispatcher taskDispatcher) {
        Context applicationContext = appContext.getApplicationContext();
        this.appContext = applicationContext;
        // Callbacks post results back through this main-looper handler, while the single-thread
        // executor below runs loading and verification one at a time in submission order.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        this.eventQueue = new ServiceAdapter(6);
        LinkedHashSet listeners = new LinkedHashSet();
        this.listeners = listeners;
        this.source = "purchase";
        this.state = "idle";
        this.lastRefreshMillis = -60000;
    }

    /**
     * Captures the generation at call time and runs VerifyTask on the executor; its outcome and
     * the continuation return through a task posted to the main looper.
     */
    public static void launchVerification(BillingManager manager, String action, Credentials store, String token, Function1 continuation) {
        DispatcherFunction listener = new DispatcherFunction(2);
        int generation = manager.generation;
        manager.executor.execute(new VerifyTask(manager, action, store, token, generation, listener, continuation));
    }

    public final boolean isReady() {
        if (!this.busy && this.connected && this.productDetails != null && this.entitlement != null && this.entitlement.allowed && this.currentStore != null) {
            Context context = this.appContext;
            Credentials currentStore = this.currentStore;
            // Credentials are compared with ==, so the stored object must be the very instance
            // load returns now; e.g. state "active" still gives false here, since only "ready" or
            // "trial" pass.
            if (currentStore == Credentials.provider.load(context) && ScanHelpers.setOf(new String[]{"ready", "trial"}).contains(this.state)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looser than isReady: ignores connection, product details, allowance and state, needing only
     * idle, unchanged credentials and some entitlement.
     */
    public final boolean canUseStore() {
        if (!this.busy) {
            Credentials currentStore = this.currentStore;
            Context context = this.appContext;
            return currentStore != null && (currentStore == Credentials.provider.load(context)) && this.entitlement != null;
        }
        return false;
    }

    public final void setState(String state) {
        this.state = state;
        // Iterates a copy, so a listener that adds or removes listeners while being notified
        // cannot cause a ConcurrentModificationException on the set.
        Iterator it = kotlin.collections.CollectionsKt.toList(this.listeners).iterator();
        while (it.hasNext()) {
            ((Function0) it.next()).invoke();
        }
    }

    /**
     * Branch order decides the result: active wins over trial, trial over plain access, then a
     * "pending" status; e.g. allowed with no product details gives "store", and a null entitlement
     * ends in "restricted".
     */
    public final void resolveState() {
        this.busy = false;
        if (this.entitlement != null && this.entitlement.active) {
            setState("active");
        } else if (this.entitlement != null && this.entitlement.isTrial()) {
            setState("trial");
        } else if (this.entitlement != null && this.entitlement.hasAccess()) {
            setState("active");
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(this.entitlement != null ? this.entitlement.status : null, "pending")) {
            setState("pending");
        } else if (this.entitlement != null && this.entitlement.allowed) {
            setState(this.productDetails != null ? "ready" : "store");
        } else {
            setState("restricted");
        }
    }

    public final void logResult(String action, String status, Integer responseCode) {
        // Only these four user-facing actions carry the current source; others, such as "restore"
        // or "verify", are logged as "background".
        String it = ScanHelpers.setOf(new String[]{"checkout", "launch", "launch_failure", "purchase_update"}).contains(action) ? this.source : "background";
        Context context = this.appContext;
        TrialManager.logTrialEvent(context, "pro_billing_result", it, action, status, responseCode, null, 64);
    }

    /**
     * Two passes over the purchases: a funnel report of the outcome (skipped for
     * "launch_failure"), then logging and the state transition, which may start verification.
     */
    public final void onPurchasesUpdated(int responseCode, final String action, final List purchases) {
        this.revision++;
        Context context = this.appContext;
        if (!action.equals("launch_failure")) {
            ArrayList matching = new ArrayList();
            for (Object obj : purchases) {
                // Keeps only purchases whose product list is exactly this one product; a purchase
                // bundling it with others is left out.
                if (((Purchase) obj).getProducts().equals(kotlin.collections.CollectionsKt.listOf("trojan_scanner_pro"))) {
                    matching.add(obj);
                }
            }
            String name;
            // Response codes are checked before counts, so with code 0 two matches give
            // "ambiguous", none "empty", and one in a state other than 1 or 2 gives null and no
            // funnel event.
            if (responseCode == 1) {
                name = "canceled";
            } else if (responseCode == 7) {
                name = "already_owned";
            } else if (responseCode != 0) {
                name = "error";
            } else if (matching.size() > 1) {
                name = "ambiguous";
            } else if (matching.isEmpty()) {
                name = "empty";
            } else if (((Purchase) matching.get(0)).getPurchaseState() == 2) {
                name = "pending";
            } else if (((Purchase) matching.get(0)).getPurchaseState() == 1) {
                name = "purchased";
            } else {
                name = null;
            }
            if (name != null) {
                // Trigger is 1 for "purchase_update", 2 for "restore" and 3 for any other action;
                // a name that doesn't parse to a PurchaseStatus is dropped.
                int trigger = "purchase_update".equals(action) ? 1 : "restore".equals(action) ? 2 : 3;
                PurchaseStatus outcome = (PurchaseStatus) FunnelManager.parseEnum(PurchaseStatus.class, name, null);
                if (outcome != null) {
                    FunnelManager.dispatch(context, new PurchaseObservedAction(trigger, outcome, 0));
                }
            }
        }
        // Only 0 and 1 get their own labels; e.g. code 7 is logged as "error" here though the
        // funnel saw "already_owned".
        String status = responseCode != 0 ? responseCode != 1 ? "error" : "canceled" : "ok";
        logResult(action, status, Integer.valueOf(responseCode));
        if (!action.equals("restore") && responseCode == 1) {
            TrialManager.logTrialEvent(context, "pro_purchase_canceled", this.source, action, "canceled", Integer.valueOf(responseCode), null, 64);
        }
        // Cleared before branching; only the retry load and the verify path below set it again.
        this.busy = false;
        if (responseCode == 1) {
            if (!action.equals("restore")) {
                Context applicationContext = context.getApplicationContext();
                SharedPreferences prefs = applicationContext.getSharedPreferences("pro_setup", 0);
                String continuationSource = prefs.getString("continuation_source", "");
                // Only a known continuation source counts; a setup started from a link is followed up
                boolean fromLink = "link".equals("link".equals(continuationSource) || "database".equals(continuationSource) || "scan".equals(continuationSource) ? continuationSource : "");
                // The four checkout keys are removed whatever the source; only the notification
                // cancel depends on it, e.g. "scan" clears the keys but keeps the notification.
                prefs.edit().remove("checkout_requested").remove("checkout_pending").remove("checkout_purchased").remove("continuation_source").apply();
                if (fromLink) {
                    ScanHelper.cancelProSetupNotification(applicationContext);
                }
            }
            setState("canceled");
            return;
        }
        if (responseCode == 7) {
            setState("retry");
            // busy was just cleared, so startLoading does not return early and a fresh load
            // begins.
            startLoading();
            return;
        }
        if (responseCode != 0) {
            BillingClientWrapper wrapper = new BillingClientWrapper(context);
            // A launch failure always clears checkout state; a failed purchase update clears it
            // only when no checkout is in progress; other actions leave it.
            if (action.equals("launch_failure")) {
                wrapper.clearCheckoutState();
            } else if (action.equals("purchase_update") && !wrapper.isCheckoutInProgress()) {
                wrapper.clearCheckoutState();
            }
            setState("store");
            return;
        }
        Credentials currentStore = this.currentStore;
        // Credentials changed or gone since loading: reset bumps the generation, so tasks queued
        // earlier hold a stale value.
        if (currentStore == null || currentStore != Credentials.provider.load(context)) {
            reset();
            setState("retry");
            return;
        }
        ArrayList matchingPurchases = new ArrayList();
        for (Object obj2 : purchases) {
            if (((Purchase) obj2).getProducts().equals(kotlin.collections.CollectionsKt.listOf("trojan_scanner_pro"))) {
                matchingPurchases.add(obj2);
            }
        }
        List list = matchingPurchases;

        // Zero or one match continues here; more than one ends in "ambiguous_ownership" and
        // "retry" below.
        if (list.size() <= 1) {
            Purchase purchase = list.size() == 1 ? (Purchase) list.get(0) : null;
            if (purchase != null && purchase.getPurchaseState() == 2) {
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("pro_setup", 0);
                // checkout_pending is set only when the pro_setup preferences show a requested
                // checkout.
                if (prefs.getBoolean("checkout_requested", false)) {
                    prefs.edit().putBoolean("checkout_pending", true).apply();
                }
                logResult(action, "pending", null);
                setState("pending");
                return;
            }
            if (purchase != null) {
                if (purchase.getPurchaseState() == 1) {
                    // Prefers the "token" field and falls back to "purchaseToken"; optString
                    // yields "" when both are absent (Purchase.getPurchaseToken).
                    this.purchaseToken = purchase.getPurchaseToken();
                    // While busy, startLoading returns early and isReady and canUseStore report
                    // false.
                    this.busy = true;
                    setState("verify");
                    // Purchase updates verify through PurchaseRecoveryTask on the executor with
                    // the current generation; other actions call launchVerification directly.
                    if (action.equals("purchase_update")) {
                        int generation = this.generation;
                        this.executor.execute(new PurchaseRecoveryTask(this, generation, currentStore, purchase, action));
                        return;
                    }
                    launchVerification(this, "verify", currentStore, purchase.getPurchaseToken(), new BillingTask(2, this, action));
                    return;
                }
                setState("retry");
                return;
            }
            // No matching purchase: checkout flags from a purchase update are cleared unless a
            // checkout is running, then the state is derived from the entitlement.
            if (action.equals("purchase_update")) {
                BillingClientWrapper wrapper2 = new BillingClientWrapper(context);
                if (!wrapper2.isCheckoutInProgress()) {
                    wrapper2.clearCheckoutState();
                }
            }
            resolveState();
            return;
        }
        logResult(action, "ambiguous_ownership", null);
        setState("retry");
    }

    public final void startLoading() {
        // Keeps a second load from starting while a load or verification holds busy.
        if (this.busy) {
            return;
        }
        this.checkoutStarted = false;
        this.busy = true;
        setState("loading");
        this.executor.execute(new TaskRunnable(this.generation, 2, this));
    }

    /**
     * After this increment every task queued earlier holds a lower generation than the manager's.
     */
    public final void reset() {
        this.generation++;
        this.revision++;
        this.busy = false;
        this.connected = false;
        ProBillingService client = this.billingClient;
        if (client != null) {
            client.close();
        }
        this.billingClient = null;
        this.productDetails = null;
        this.pendingOffer = null;
        this.checkoutStarted = false;
        this.entitlement = null;
        this.currentStore = null;
        this.purchaseToken = null;
        // Drop cached trial data so the next query starts fresh.
        synchronized (TrialManager.class) {
            // Cleared under the TrialManager class lock, so code synchronizing on it sees all four
            // fields change together with the counter bump.
            TrialSnapshot cache = TrialManager.state;
            cache.entitlement = null;
            cache.installationId = null;
            cache.expiresAt = 0L;
            cache.expiresElapsed = 0L;
            ConfigLoader.requestCounter.incrementAndGet();
        }
    }

    public final void resume() {
        // Without clearing busy here, a manager left busy in "paying" would make startLoading
        // return at once and never reload.
        if (this.busy && kotlin.jvm.internal.Intrinsics.areEqual(this.state, "paying")) {
            this.revision++;
            this.busy = false;
            setState("retry");
        }
        startLoading();
    }
}
