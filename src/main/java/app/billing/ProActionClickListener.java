package app.billing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;
import com.melratia.trojanscanner.commerce.funnel.BuyAttemptAction;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import app.cloud.ClickAction;
import app.common.ExceptionWrapper;
import app.scan.utils.AlertDialogBuilder;
import app.scan.utils.ProductDetails;

import java.util.UUID;

/**
 * One listener for several purchase-screen buttons. The action index passed at construction picks
 * the behaviour.
 */
public final class ProActionClickListener implements View.OnClickListener {
    public final int action;
    public final ProPurchaseActivity activity;

    public ProActionClickListener(ProPurchaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ProPurchaseActivity copy = this.activity;
        switch (action) {
            case 0: {
                int initialFlag = ProPurchaseActivity.initialFlag;
                AlertDialogBuilder builder = new AlertDialogBuilder(copy);
                builder.setMessage(R.string.pro_billing_transfer_detail);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(R.string.pro_billing_transfer, new ClickAction(1, copy));
                builder.show();
                return;
            }
            case 1: {
                BillingManager billingManager = copy.commerce;
                if (billingManager != null) {
                    billingManager.startLoading();
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                throw null;
            }
            case 2:
                ProPurchaseActivity.showAccessCodeDialog(copy);
                return;
            case 3: {
                int initialFlag = ProPurchaseActivity.initialFlag;
                try {
                    // If no app can open the subscription page, the click does nothing.
                    copy.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=trojan_scanner_pro&package=" + copy.getPackageName())));
                } catch (ActivityNotFoundException ignored) {
                }
                return;
            }
            case 4: {
                int initialFlag = ProPurchaseActivity.initialFlag;
                // Expands the ownership panel when it is not VISIBLE (0), and collapses it
                // otherwise.
                copy.setOwnershipExpanded(copy.findViewById(R.id.proOwnershipPanel).getVisibility() != 0);
                return;
            }
            case 5: {
                int initialFlag = ProPurchaseActivity.initialFlag;
                // A renewable trial logs the open event and moves to the next screen instead of
                // purchasing.
                if (TrialManager.isRenewable(copy)) {
                    TrialManager.logTrialEvent(copy, "pro_trial_open", copy.source, "trial", "open", null, null, 96);
                    copy.openNextScreen();
                    return;
                }
                if (copy.commerce == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                copy.source.getClass();
                return;
            }
            default: {
                int initialFlag = ProPurchaseActivity.initialFlag;
                // An active trial that cannot be renewed skips purchase and continues.
                if (TrialManager.isActive(copy) && !TrialManager.isRenewable(copy)) {
                    copy.openNextScreen();
                    return;
                }
                // In retry state, the button restarts loading instead of buying.
                if (copy.isRetryState()) {
                    BillingManager billingManager = copy.commerce;
                    if (billingManager != null) {
                        billingManager.startLoading();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                // Synced before funnelRevision is read, so the attempt is matched against the
                // current revision.
                copy.syncFunnelRevision();
                Object result;
                try {
                    result = UUID.randomUUID().toString();
                } catch (Throwable e) {
                    result = new ExceptionWrapper(e);
                }
                // Null when UUID generation fails.
                String attemptId = (String) (result instanceof ExceptionWrapper ? null : result);
                String pageId = copy.pageId;
                if (pageId == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pageId");
                    throw null;
                }
                long funnelRevision = copy.funnelRevision;
                // Recorded under LOCK, and only while the funnel is active and this page's
                // revision is the current session revision.
                synchronized (FunnelManager.LOCK) {
                    if (FunnelManager.active && funnelRevision == FunnelManager.sessionRevision) {
                        UUID pageUuid = FunnelManager.parseUuid(pageId);
                        UUID attemptUuid = FunnelManager.parseUuid(attemptId);
                        if (pageUuid != null && attemptUuid != null) {
                            FunnelManager.record(copy, new BuyAttemptAction(pageUuid, attemptUuid));
                        }
                    }
                }
                String activitySource = copy.source;
                BillingManager billingManager7 = copy.commerce;
                if (billingManager7 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                TrialManager.logTrialEvent(copy, "pro_buy_click", activitySource, "button", billingManager7.state, null, billingManager7.isReady(), 32);
                BillingManager manager = copy.commerce;
                if (manager == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                String source = copy.source;
                String pageId2 = copy.pageId;
                if (pageId2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pageId");
                    throw null;
                }
                source.getClass();
                // The source is stored on the manager before the readiness check, so it is set
                // even when checkout cannot start.
                manager.source = TrialManager.normalizeSource(source);
                // Not ready: records the launch as preparation_failed, logs it, and starts no
                // purchase.
                if (!manager.isReady()) {
                    FunnelManager.recordLaunch(manager.appContext, pageId2, attemptId, "preparation_failed");
                    manager.logResult("checkout", "not_ready", null);
                    return;
                }
                Credentials credentials = manager.currentStore;
                if (credentials == null) {
                    return;
                }
                ProductDetails productDetails = manager.value;
                if (productDetails == null) {
                    return;
                }
                // Each checkout bumps previousValue. Tasks carrying an older value, such as
                // RestoreTask, then drop their results.
                long expectedRevision = manager.previousValue + 1L;
                manager.previousValue = expectedRevision;
                manager.busy = true;
                manager.setState("loading");
                ExpiryCheck onVerified = new ExpiryCheck(expectedRevision, manager);
                CheckoutCallback callback = new CheckoutCallback(manager, pageId2, attemptId, copy, credentials, expectedRevision, source, productDetails);
                // Results are applied only while logoResourceId still equals this value.
                int generation = manager.logoResourceId;
                manager.executor.execute(new VerifyTask(manager, "checkout", credentials, null, generation, onVerified, callback));
                return;
            }
        }
    }
}
