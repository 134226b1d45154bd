/*
 * Two-argument callback that carries a billing result code and its payload back to BillingManager
 * by posting a DispatchTask to the manager's mainHandler. kind 0 treats the payload as a purchase
 * list and posts DispatchTask kind 0; any other kind treats it as ProductDetails and posts kind 1.
 */
package app.billing;

import java.util.List;

public final class BillingCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final BillingManager controller;
    public final int requestCode;

    public BillingCallback(int i, int kind, BillingManager billingManager) {
        this.kind = kind;
        this.controller = billingManager;
        // requestCode becomes the DispatchTask generation, which is compared with
        // BillingManager.generation to drop results from an earlier setup.
        this.requestCode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int resultCode = ((Integer) obj).intValue();
        switch (this.kind) {
            case 0: {
                List purchases = (List) obj2;
                // getClass throws a NullPointerException for a null purchase list, so nothing is
                // posted.
                purchases.getClass();
                BillingManager billingManager = this.controller;
                billingManager.mainHandler.post(new DispatchTask(this.requestCode, billingManager, resultCode, purchases, 0));
                break;
            }
            default: {
                com.android.billingclient.api.ProductDetails details = (com.android.billingclient.api.ProductDetails) obj2;
                BillingManager billingManager2 = this.controller;
                billingManager2.mainHandler.post(new DispatchTask(this.requestCode, billingManager2, resultCode, details, 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
