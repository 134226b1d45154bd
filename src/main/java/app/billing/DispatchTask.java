/*
 * Runnable that delivers an asynchronous result to its target only if the target's generation
 * still equals the one captured at creation. kind 0 passes a purchase list to
 * BillingManager.onPurchasesUpdated. kind 1 stores a product details result on BillingManager,
 * derives its display price and then queries owned subscriptions with a CatalogCallback. kind 2
 * finishes or discards the funnel operation of a DomainViewModel and publishes its new
 * SearchState.
 */
package app.billing;

import android.app.Application;

import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;

import app.domaincheck.DomainViewModel;
import app.domaincheck.SearchState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final int generation;
    /**
     * Holds a BillingManager for kinds 0 and 1 and a DomainViewModel for kind 2; payload is cast
     * to match the kind.
     */
    public final Object target;
    public final int code;
    public final Object payload;

    public DispatchTask(int i, DomainViewModel domainViewModel, SearchState scanCode, int i2) {
        // This constructor always produces kind 2, for DomainViewModel results.
        this.kind = 2;
        this.generation = i;
        this.target = domainViewModel;
        this.payload = scanCode;
        this.code = i2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int purchaseSequence = this.generation;
                BillingManager billingManager = (BillingManager) this.target;
                int responseCode = this.code;
                List purchasesList = (List) this.payload;
                // A generation mismatch means the manager was reset after the request, so the
                // update is dropped.
                if (purchaseSequence == billingManager.generation) {
                    billingManager.onPurchasesUpdated(responseCode, "purchase_update", purchasesList);
                }
                return;
            }
            case 1: {
                int queryGeneration = this.generation;
                BillingManager billingManager = (BillingManager) this.target;
                int queryStatus = this.code;
                com.android.billingclient.api.ProductDetails details = (com.android.billingclient.api.ProductDetails) this.payload;
                if (queryGeneration == billingManager.generation) {
                    String stage = "catalog";
                    String stageOutcome = "ok";
                    // A non-zero status gives "error", status 0 with no details gives
                    // "plan_unavailable", and anything else gives "ok".
                    if (queryStatus != 0) {
                        stageOutcome = "error";
                    } else if (details == null) {
                        stageOutcome = "plan_unavailable";
                    }
                    billingManager.logResult(stage, stageOutcome, queryStatus);
                    billingManager.productDetails = details;
                    // checkoutStarted becomes true only for a successful query that found no
                    // product; an error or a found product sets it to false.
                    billingManager.checkoutStarted = queryStatus == 0 && details == null;
                    com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails offerDetails;
                    com.android.billingclient.api.ProductDetails.PricingPhases pricingPhases;
                    List phaseList;
                    com.android.billingclient.api.ProductDetails.PricingPhase firstPhase;
                    String formattedPrice;
                    // Price of the first pricing phase of the subscription offer, if any
                    if (details != null && (offerDetails = SubscriptionOffers.select(details)) != null && (pricingPhases = offerDetails.getPricingPhases()) != null
                            && (phaseList = pricingPhases.getPricingPhaseList()) != null && (firstPhase = (com.android.billingclient.api.ProductDetails.PricingPhase) kotlin.collections.CollectionsKt.firstOrNull(phaseList)) != null) {
                        formattedPrice = firstPhase.getFormattedPrice();
                    } else {
                        formattedPrice = null;
                    }
                    // pendingOffer is null whenever any step is missing, for example when no offer
                    // is selected or the phase list is empty.
                    billingManager.pendingOffer = formattedPrice;
                    // On a failed query the details are cleared, even if the library delivered
                    // some.
                    if (queryStatus != 0) {
                        billingManager.productDetails = null;
                    }
                    // The current revision travels with the CatalogCallback, so the follow-up
                    // result can be matched against this state.
                    long revision = billingManager.revision;
                    ProBillingService service = billingManager.billingClient;
                    service.getClass();
                    // The purchase query runs whatever the catalog outcome, so owned purchases are
                    // still checked when the plan is unavailable.
                    service.queryProducts(new CatalogCallback(billingManager, queryGeneration, revision));
                }
                return;
            }
            default: {
                int handlerGeneration = this.generation;
                DomainViewModel model = (DomainViewModel) this.target;
                SearchState mutation = (SearchState) this.payload;
                int statusCode = this.code;
                if (handlerGeneration == model.generation) {
                    String instanceId = model.operationId;
                    // With no operation id there is no funnel operation to close, but the new
                    // state is still published.
                    if (instanceId != null) {
                        String outcome;
                        Application bridgeApp = model.getApplication();
                        // Status 5 discards the operation. Every other status finishes it with the
                        // lowercase outcome name from ManualScanCodes.
                        if (statusCode == 5) {
                            bridgeApp.getClass();
                            FunnelManager.discardOperation(bridgeApp, instanceId);
                        } else {
                            bridgeApp.getClass();
                            outcome = ManualScanCodes.outcomeName(statusCode).toLowerCase(Locale.ROOT);
                            outcome.getClass();
                            FunnelManager.finishOperation(bridgeApp, instanceId, outcome);
                        }
                    }
                    // Clearing operationId stops a later result from closing the same operation
                    // again.
                    model.operationId = null;
                    model.state.setValue(mutation);
                }
                return;
            }
        }
    }

    /**
     * Constructor for the BillingManager kinds, where i3 selects 0 for purchase lists or 1 for
     * product details.
     */
    public DispatchTask(int i, BillingManager billingManager, int i2, Object obj, int i3) {
        this.kind = i3;
        this.generation = i;
        this.target = billingManager;
        this.code = i2;
        this.payload = obj;
    }
}
