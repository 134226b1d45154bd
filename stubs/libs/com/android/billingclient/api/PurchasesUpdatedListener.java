// Stand-in for Play Billing com.android.billingclient.api.PurchasesUpdatedListener (library not served).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
