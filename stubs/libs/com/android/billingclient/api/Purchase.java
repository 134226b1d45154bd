// Stand-in for Play Billing com.android.billingclient.api.Purchase (library not served): a purchase parsed from its JSON. The stand-in client never returns one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getPurchaseToken() { return json.optString("token", json.optString("purchaseToken")); }

    /** 4 in the purchase JSON means pending (2), anything else purchased (1). */
    public int getPurchaseState() { return json.optInt("purchaseState", 1) == 4 ? 2 : 1; }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }
}
