/*
 * Two-step Runnable for one purchase. kind 0 marks the "pro_setup" checkout as purchased, if one
 * was requested, and then posts kind 1 to BillingManager's mainHandler. kind 1 starts "verify"
 * through BillingManager.launchVerification, but only while the manager's generation and current
 * Credentials still match those captured. The constructor taking BillingManager first builds kind
 * 0; the one taking the int first builds kind 1.
 */
package app.billing;

import android.content.SharedPreferences;

import org.json.JSONObject;

import app.core.BillingTask;

public final class PurchaseRecoveryTask implements Runnable {
    public final int kind;
    public final int generation;
    public final BillingManager controller;
    public final Credentials purchaseState;
    public final com.android.billingclient.api.Purchase purchase;
    public final String purchaseToken;

    public PurchaseRecoveryTask(int i, BillingManager billingManager, Credentials credentials, com.android.billingclient.api.Purchase purchase, String str) {
        this.kind = 1;
        this.generation = i;
        this.controller = billingManager;
        this.purchaseState = credentials;
        this.purchase = purchase;
        this.purchaseToken = str;
    }

    public PurchaseRecoveryTask(BillingManager billingManager, int i, Credentials credentials, com.android.billingclient.api.Purchase purchase, String str) {
        this.kind = 0;
        this.controller = billingManager;
        this.generation = i;
        this.purchaseState = credentials;
        this.purchase = purchase;
        this.purchaseToken = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BillingManager manager = this.controller;
                SharedPreferences setupPrefs = manager.appContext.getApplicationContext().getSharedPreferences("pro_setup", 0);
                // Only a checkout already flagged as requested is marked purchased, which makes
                // isCheckoutInProgress return true for it.
                if (setupPrefs.getBoolean("checkout_requested", false)) {
                    // commit writes synchronously, so the flag is stored before the verification
                    // step is posted.
                    setupPrefs.edit().putBoolean("checkout_purchased", true).commit();
                }
                // The follow-up reuses the same generation, Credentials, purchase and token, so
                // its check compares against the values of the original request.
                manager.mainHandler.post(new PurchaseRecoveryTask(this.generation, manager, this.purchaseState, this.purchase, this.purchaseToken));
                break;
            }
            default: {
                int purchaseSequence = this.generation;
                BillingManager manager = this.controller;
                // A reset manager or a replaced Credentials instance drops the verification.
                if (purchaseSequence == manager.generation && this.purchaseState == manager.currentStore) {
                    // The purchase token: the "token" field, falling back to "purchaseToken" when it
                    // is absent.
                    BillingManager.launchVerification(manager, "verify", this.purchaseState, this.purchase.getPurchaseToken(), new BillingTask(2, manager, this.purchaseToken));
                }
                break;
            }
        }
    }
}
