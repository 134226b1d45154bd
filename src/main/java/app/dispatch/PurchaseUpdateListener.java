package app.dispatch;

import android.graphics.drawable.Drawable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.melratia.trojanscanner.util.ResultConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.BillingClientWrapper;
import app.history.adapter.IgnoreItemHolder;
import app.history.adapter.ScanProgressViewHolder;
import app.scan8.ScanListener;

/**
 * One listener class for several owners; kind picks the role and target holds what it works on.
 * 8 and 9: stored scan events replayed to a ScanListener (results list, reset flag).
 * 11 and 12: the row icon loaded by TaskRunner for an ignore-list row and a history row.
 * 20 to 22: Play Billing listeners of BillingClientWrapper (purchase updates, purchase query,
 * product details query); results go on as (response code, value) to the owner's callback.
 * A TreatmentHandle keeps one of these as its callback (TreatmentManager.register).
 */
public final class PurchaseUpdateListener implements ResultConsumer, snapshot.ResultConsumer,
        PurchasesUpdatedListener, PurchasesResponseListener, ProductDetailsResponseListener {
    public final int kind;
    public final Object target;

    public PurchaseUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object result) {
        switch (this.kind) {
            case 8:
                // target is the snapshot of the results list taken when the event was stored.
                ((ScanListener) result).onResults((ArrayList) this.target);
                return;
            case 9:
                ((ScanListener) result).onReset((Boolean) this.target);
                return;
            case 11:
                // The ScanTask (kind 3) result is the row's icon; the adapter set the default one.
                ((IgnoreItemHolder) this.target).iconView.setImageDrawable((Drawable) result);
                return;
            default:
                // Kind 12: the ScanTask (kind 4) result is the history row's icon.
                ((ScanProgressViewHolder) this.target).iconView.setImageDrawable((Drawable) result);
        }
    }

    // Kind 20: purchases changed by a billing flow; the wrapper's callback gets the list (never
    // null, the callback's kind 0 requires one).
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        kotlin.jvm.functions.Function2 callback = (kotlin.jvm.functions.Function2) ((BillingClientWrapper) this.target).context;
        callback.invoke(Integer.valueOf(billingResult.getResponseCode()), purchases == null ? Collections.emptyList() : purchases);
    }

    // Kind 21: the owned subscriptions.
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        ((kotlin.jvm.functions.Function2) this.target).invoke(Integer.valueOf(billingResult.getResponseCode()), purchases);
    }

    // Kind 22: the single "trojan_scanner_pro" product's details, or null when none came back.
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        ProductDetails details = productDetailsList == null || productDetailsList.isEmpty() ? null : productDetailsList.get(0);
        ((kotlin.jvm.functions.Function2) this.target).invoke(Integer.valueOf(billingResult.getResponseCode()), details);
    }
}
