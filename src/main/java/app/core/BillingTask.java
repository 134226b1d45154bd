package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.BillingManager;
import app.billing.Entitlement;

import com.melratia.trojanscanner.commerce.funnel.PurchaseObservedAction;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.ExecutorService;

// One function class for several callbacks; kind selects which one runs
public final class BillingTask implements Function1 {
    /**
     * Kinds 0 to 5 have their own cases, and any other value binds first and second to a
     * statement.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public BillingTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 1: {
                BillingManager manager = (BillingManager) first;
                kotlin.jvm.functions.Function1 sink = (kotlin.jvm.functions.Function1) second;
                Entitlement entitlement = (Entitlement) input;
                manager.startLoading();
                // A null entitlement posts false, and the manager is refreshed before the result
                // is posted.
                sink.invoke(Boolean.valueOf(entitlement != null && entitlement.isEntitled()));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                BillingManager manager = (BillingManager) first;
                Context context = manager.appContext;
                String source = (String) second;
                Entitlement entitlement = (Entitlement) input;
                // With a null entitlement nothing is recorded and the manager is not refreshed.
                if (entitlement != null) {
                    boolean complimentary = entitlement.complimentary;
                    String state = complimentary ? "complimentary"
                            : entitlement.isTrial() ? "trial"
                            : entitlement.isEntitled() ? "play_entitled" : "not_entitled";
                    ExecutorService executor = FunnelManager.executor;
                    // Source "purchase_update" maps to 1, "restore" to 2, and any other value to
                    // 3.
                    int trigger = 3;
                    if ("purchase_update".equals(source)) {
                        trigger = 1;
                    } else if ("restore".equals(source)) {
                        trigger = 2;
                    }
                    com.melratia.trojanscanner.commerce.funnel.Entitlement entitlementState = FunnelManager.parseEnum(com.melratia.trojanscanner.commerce.funnel.Entitlement.class,
                            state, com.melratia.trojanscanner.commerce.funnel.Entitlement.UNKNOWN);
                    FunnelManager.dispatch(context, new PurchaseObservedAction(trigger, entitlementState, 1));
                    Context applicationContext = context.getApplicationContext();
                    SharedPreferences preferences = applicationContext.getSharedPreferences("pro_setup", 0);
                    source.equals("restore");
                    // Checkout cleanup runs only after a checkout was requested.
                    if (preferences.getBoolean("checkout_requested", false)) {
                        boolean entitled = entitlement.isEntitled();
                        String status = entitlement.status;
                        if (entitled && !entitlement.isTrial() && !complimentary) {
                            if (preferences.getBoolean("checkout_requested", false) && entitlement.isEntitled()
                                    && !entitlement.isTrial() && !complimentary) {
                                // A paid, non-trial, non-complimentary entitlement ends the
                                // checkout and marks an offer as pending.
                                preferences.edit().remove("checkout_requested").remove("checkout_pending")
                                        .remove("checkout_purchased").putBoolean("offer_pending", true).apply();
                            }
                        } else if (entitlement.allowed && ("expired".equals(status) || "revoked".equals(status))) {
                            String continuation = preferences.getString("continuation_source", "");
                            // True only when continuation_source is "link"; "database", "scan" and
                            // unknown values do not launch.
                            boolean fromLink = "link"
                                    .equals("link".equals(continuation) || "database".equals(continuation)
                                    || "scan".equals(continuation) ? continuation : "");
                            // Checkout keys and the continuation source are cleared whether or not
                            // the continuation is launched.
                            preferences.edit().remove("checkout_requested").remove("checkout_pending")
                                    .remove("checkout_purchased").remove("continuation_source").apply();
                            if (fromLink) {
                                autoscan.ScanHelper.cancelProSetupNotification(applicationContext);
                            }
                        }
                    }
                    manager.startLoading();
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
                // Kinds 0, 3, 4, 5 and the statement binder have no callers; they are kept in
                // BillingTaskLibraryRoles.
                throw new UnsupportedOperationException("BillingTask kind " + kind);
        }
    }
}
