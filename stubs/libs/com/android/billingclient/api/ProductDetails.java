// Stand-in for Play Billing com.android.billingclient.api.ProductDetails (library not served): product details parsed from their JSON. The stand-in client never returns any.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductDetails {
    private final JSONObject json;

    public ProductDetails(String jsonString) throws org.json.JSONException {
        this.json = new JSONObject(jsonString);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) return null;
        List<SubscriptionOfferDetails> list = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) list.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
        return list;
    }

    public static final class SubscriptionOfferDetails {
        private final JSONObject json;

        SubscriptionOfferDetails(JSONObject json) { this.json = json; }

        public String getBasePlanId() { return json.optString("basePlanId"); }

        public String getOfferToken() { return json.optString("offerIdToken"); }

        public PricingPhases getPricingPhases() { return new PricingPhases(json.optJSONArray("pricingPhases")); }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases = new ArrayList<>();

        PricingPhases(JSONArray array) {
            if (array != null) for (int i = 0; i < array.length(); i++) phases.add(new PricingPhase(array.optJSONObject(i)));
        }

        public List<PricingPhase> getPricingPhaseList() { return phases; }
    }

    public static final class PricingPhase {
        private final JSONObject json;

        PricingPhase(JSONObject json) { this.json = json; }

        public String getFormattedPrice() { return json.optString("formattedPrice"); }
    }
}
