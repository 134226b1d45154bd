/*
 * Acts on a purchase query result, where requestCode holds the billing response code and
 * productIds the purchases, deciding between starting a Google Play purchase and restoring an
 * existing one. It first drops itself if BillingManager's generation, current store or revision
 * has changed since the task was created. A failed query, or any purchase containing
 * "trojan_scanner_pro", is handed to onPurchasesUpdated as a restore. Otherwise it records the
 * checkout source in "pro_setup", launches the billing flow through
 * ProBillingService.startPurchase, and reports the launch and its outcome to FunnelManager and
 * BillingManager.logResult.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import app.domaincheck.DomainExtractorKt;
import app.domaincheck.DomainSearchResult;
import app.support.AppHelpers;
import autoscan.ScanHelper;

import java.util.Iterator;
import java.util.List;

public final class CheckoutTask implements Runnable {
    public final com.android.billingclient.api.ProductDetails productDetails;
    public final Activity activity;
    public final Entitlement offer;
    public final BillingManager controller;
    public final ProBillingService billingClient;
    public final String source;
    public final Credentials purchaseState;
    public final String productSku;
    public final int requestCode;
    public final String offerToken;
    public final long sequence;
    public final int generation;
    public final List productIds;

    public CheckoutTask(int generation, BillingManager controller, Credentials purchaseState, long sequence, int requestCode, List productIds, String productSku, String offerToken, Activity activity, String source, ProBillingService billingClient, com.android.billingclient.api.ProductDetails productDetails, Entitlement offer) {
        this.generation = generation;
        this.controller = controller;
        this.purchaseState = purchaseState;
        this.sequence = sequence;
        this.requestCode = requestCode;
        this.productIds = productIds;
        this.productSku = productSku;
        this.offerToken = offerToken;
        this.activity = activity;
        this.source = source;
        this.billingClient = billingClient;
        this.productDetails = productDetails;
        this.offer = offer;
    }

    @Override
    public final void run() {
        // The generation, the Credentials instance and the revision must all still match the
        // controller; otherwise the result belongs to an earlier attempt and is ignored.
        if (this.generation != this.controller.generation) {
            return;
        }
        if (this.purchaseState != this.controller.currentStore) {
            return;
        }
        if (this.sequence != this.controller.revision) {
            return;
        }
        BillingManager controller = this.controller;
        int resultCode = this.requestCode;
        List purchases = this.productIds;
        String productSku = this.productSku;
        String offerToken = this.offerToken;
        // Response code 0 is the Play Billing OK code. Any other code skips the purchase scan and
        // is reported as a restore.
        if (resultCode == 0) {
            // An existing pro purchase turns the checkout into a restore
            boolean foundPro = false;
            // An empty list skips the scan, leaving foundPro false.
            if (purchases == null || !purchases.isEmpty()) {
                Iterator purchaseIterator = purchases.iterator();
                while (true) {
                    if (!purchaseIterator.hasNext()) {
                        break;
                    } else {
                        com.android.billingclient.api.Purchase purchase = (com.android.billingclient.api.Purchase) purchaseIterator.next();
                        // A purchase counts as owning pro if it lists the pro product id, even
                        // alongside other products.
                        if (purchase.getProducts().contains("trojan_scanner_pro")) {
                            foundPro = true;
                            break;
                        }
                    }
                }
            }
            if (!foundPro) {
                Activity activity = this.activity;
                // A finishing or destroyed activity cannot host the billing flow, so the launch is
                // reported as interrupted and the controller goes back to "retry".
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Raising revision makes every holder of the old revision stale, such as
                    // ExpiryCheck and other pending CheckoutTask instances.
                    controller.revision += 1L;
                    controller.busy = true;
                    controller.setState("paying");
                    AppHelpers.logAnalyticsEvent(controller.appContext, "pro_checkout_start", "google_play");
                    SharedPreferences applicationContext = controller.appContext.getApplicationContext().getSharedPreferences("pro_setup", 0);
                    // The source and flags are written only when no checkout is already requested,
                    // so a retry keeps the source of the first attempt.
                    if (!applicationContext.getBoolean("checkout_requested", false)) {
                        String source = this.source;
                        String provenance = "database";
                        String keyName = "";
                        // Source mapping: "link" stays "link", "database" stays "database", and
                        // any other value, including null, becomes "scan".
                        if ("link".equals(source)) {
                            provenance = "link";
                        } else if (!"database".equals(source)) {
                            provenance = "scan";
                        }
                        // commit writes synchronously, so the flags are stored before
                        // startPurchase runs.
                        applicationContext.edit().putBoolean("checkout_requested", true).remove("checkout_pending").remove("checkout_purchased").putString("continuation_source", provenance).commit();
                        if (kotlin.jvm.internal.Intrinsics.areEqual(source, "link")) {
                            String scanText = this.activity.getIntent().getStringExtra("android.intent.extra.TEXT");
                            // A missing text extra becomes the empty string before domain
                            // extraction.
                            if (scanText == null) {
                                scanText = keyName;
                            }
                            boolean isPartial = this.activity.getIntent().getBooleanExtra("partial", false);
                            DomainSearchResult result = DomainExtractorKt.extractDomains(scanText);
                            // The extracted domains are joined one per line. "partial" is set when
                            // either the incoming intent carried it or the extraction was
                            // incomplete.
                            Intent intent = ScanHelper.buildProSetupIntent(controller.appContext).putExtra("android.intent.extra.TEXT", TextUtils.join("\n", result.domains)).putExtra("partial", isPartial || result.incomplete);
                            try {
                                // A RuntimeException from FunnelManager.sync is swallowed, so it
                                // cannot stop the checkout.
                                FunnelManager.sync();
                            } catch (RuntimeException e) {
                            }
                            PendingIntent.getActivity(controller.appContext, 61823, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            // For a "database" or "scan" source, any pro setup notification is
                            // cancelled.
                            ScanHelper.cancelProSetupNotification(controller.appContext);
                        }
                    }
                    // The account id comes from the Entitlement's binding; startPurchase launches
                    // nothing unless it is 64 lowercase hex characters.
                    String accountId = this.offer.binding;
                    int billingResult = this.billingClient.startPurchase(this.activity, this.productDetails, accountId);
                    String attemptOutcome = "failed";
                    String launchOutcome = "accepted";
                    // Code 0 is reported as an "accepted" launch and anything else as "failed". In
                    // addition, 1 (user canceled) reports a "canceled" purchase and 7 (already
                    // owned) reports an "already_owned" purchase.
                    if (billingResult == 0) {
                        attemptOutcome = launchOutcome;
                    }
                    FunnelManager.reportLaunch(controller.appContext, this.productSku, this.offerToken, attemptOutcome);
                    if (billingResult != 1) {
                        if (billingResult == 7) {
                            FunnelManager.reportPurchase(controller.appContext, this.productSku, this.offerToken, "already_owned");
                        }
                    } else {
                        FunnelManager.reportPurchase(controller.appContext, this.productSku, this.offerToken, "canceled");
                    }
                    String metricOutcome = "accepted";
                    if (billingResult != 0) {
                        metricOutcome = "error";
                    }
                    controller.logResult("launch", metricOutcome, billingResult);
                    // A failed launch is passed to onPurchasesUpdated with an empty list and the
                    // source "launch_failure".
                    if (billingResult != 0) {
                        controller.onPurchasesUpdated(billingResult, "launch_failure", kotlin.collections.CollectionsKt.emptyList());
                    }
                } else {
                    FunnelManager.reportLaunch(controller.appContext, this.productSku, this.offerToken, "preparation_interrupted");
                    controller.busy = false;
                    controller.setState("retry");
                }
            } else {
                // When pro is already owned, the launch is recorded as interrupted and the found
                // purchases are passed on as a restore.
                FunnelManager.reportLaunch(controller.appContext, productSku, offerToken, "preparation_interrupted");
                controller.onPurchasesUpdated(resultCode, "restore", purchases);
            }
        } else {
            FunnelManager.reportLaunch(controller.appContext, productSku, offerToken, "preparation_interrupted");
            controller.onPurchasesUpdated(resultCode, "restore", purchases);
        }
    }
}
