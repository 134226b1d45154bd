/*
 * Zero-argument supplier whose kind selects one of four behaviours, all reading
 * ProPurchaseActivity. kind 0 refreshes the purchase UI, kind 1 answers whether a purchase can be
 * offered, and kind 2 returns the price text in BillingManager.pendingOffer. Any other kind
 * dispatches a funnel command for the page. kinds 1 and 2 throw if the activity's commerce
 * property was never set, and the default kind throws if pageId was never set.
 */
package app.billing;

import com.melratia.trojanscanner.commerce.ProPurchaseActivity;
import com.melratia.trojanscanner.commerce.funnel.FunnelCommand;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import java.util.UUID;

public final class PurchaseStateSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ProPurchaseActivity activity;

    public PurchaseStateSupplier(ProPurchaseActivity proPurchaseActivity, int i) {
        this.kind = i;
        this.activity = proPurchaseActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        boolean eligible = false;
        switch (i) {
            case 0: {
                ProPurchaseActivity proPurchaseActivity = this.activity;
                int i2 = ProPurchaseActivity.initialFlag;
                proPurchaseActivity.refreshPurchaseUi();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ProPurchaseActivity proPurchaseActivity = this.activity;
                int i3 = ProPurchaseActivity.initialFlag;
                // Eligible only when the trial was never started or has ended, and the controller
                // is ready. For example, a trial in progress gives false without consulting the
                // controller.
                if (!TrialLifecycle.isTrialStarted(proPurchaseActivity) || TrialLifecycle.isTrialEnded(proPurchaseActivity)) {
                    BillingManager controller = proPurchaseActivity.commerce;
                    if (controller == null) {
                        // The call throws for an unset property, so the throw null after it is
                        // never reached.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                        throw null;
                    }
                    if (controller.isReady()) {
                        eligible = true;
                    }
                }
                return Boolean.valueOf(eligible);
            }
            case 2: {
                BillingManager controller = this.activity.commerce;
                if (controller == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                // May be null when no product details or no priced offer were found.
                return controller.pendingOffer;
            }
            default: {
                ProPurchaseActivity proPurchaseActivity = this.activity;
                String str = proPurchaseActivity.pageId;
                if (str == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pageId");
                    throw null;
                }
                long j = proPurchaseActivity.funnelRevision;
                Object obj = FunnelManager.lock;
                // The check and the dispatch run together under FunnelManager.lock.
                synchronized (obj) {
                    // The command is sent only while a funnel is active and still on the
                    // generation the activity recorded; a page id for which toUuid gives null
                    // sends nothing.
                    if (FunnelManager.active && j == FunnelManager.generation) {
                        UUID pageUuid = FunnelManager.toUuid(str);
                        if (pageUuid != null) {
                            FunnelManager.dispatch(proPurchaseActivity, new FunnelCommand(0, pageUuid));
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
