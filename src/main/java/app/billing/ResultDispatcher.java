/*
 * One-argument callback for BillingManager whose kind selects one of two roles. kind 0 receives an
 * int result and posts a ScanProgressRunnable carrying it and requestCode to the main handler.
 * Other kinds receive an Entitlement: an active one lets the manager resolve its state directly.
 * An inactive one creates the billing client if needed and starts its connection with a kind 0
 * ResultDispatcher. A null Entitlement is ignored.
 */
package app.billing;

import android.content.Context;

import com.melratia.trojanscanner.activity.ScanProgressRunnable;

public final class ResultDispatcher implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final BillingManager controller;
    public final int requestCode;

    public ResultDispatcher(int i, int kind, BillingManager billingManager) {
        this.kind = kind;
        this.controller = billingManager;
        this.requestCode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                int i = ((Integer) obj).intValue();
                BillingManager billingManager = this.controller;
                billingManager.mainHandler.post(new ScanProgressRunnable(this.requestCode, i, billingManager));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Entitlement entitlement = (Entitlement) obj;
                if (entitlement != null) {
                    boolean active = entitlement.active;
                    BillingManager billingManager2 = this.controller;
                    if (active) {
                        // An active entitlement needs no billing connection.
                        billingManager2.resolveState();
                    } else {
                        ProBillingService client = billingManager2.billingClient;
                        int resultCode = this.requestCode;
                        // Create the billing client lazily on first use
                        if (client == null) {
                            Context context = billingManager2.appContext;
                            context.getClass();
                            BillingCallback callback = new BillingCallback(resultCode, 0, billingManager2);
                            billingManager2.billingClient = new BillingClientWrapper(context, callback);
                        }
                        ProBillingService client2 = billingManager2.billingClient;
                        client2.getClass();
                        // addCallback starts the billing connection and hands it this kind 0
                        // ResultDispatcher.
                        client2.addCallback(new ResultDispatcher(resultCode, 0, billingManager2));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
