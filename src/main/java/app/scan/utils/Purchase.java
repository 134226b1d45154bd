/*
 * Wraps a purchase record given as a JSON string plus its signature. It keeps the raw text for
 * equality and hashing and a parsed JSONObject for the field lookups.
 */
package app.scan.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject json;
    public final String originalJson;
    public final String signature;

    public Purchase(String json, String signature) throws JSONException {
        this.originalJson = json;
        this.signature = signature;
        // Parsing happens here, so malformed text throws JSONException from the constructor.
        this.json = new JSONObject(json);
    }

    public final ArrayList getProductIds() {
        ArrayList list = new ArrayList();
        JSONObject json = this.json;
        // The productIds array takes precedence. If that key holds a non-array value, the list
        // stays empty and productId is not consulted.
        if (json.has("productIds")) {
            JSONArray optJSONArray = json.optJSONArray("productIds");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    list.add(optJSONArray.optString(i));
                }
            }
        } else {
            if (json.has("productId")) {
                list.add(json.optString("productId"));
            }
        }
        return list;
    }

    public final int getPurchaseState() {
        // A missing purchaseState defaults to 1. Only a stored value of 4 maps to 2, and every
        // other value maps to 1.
        return this.json.optInt("purchaseState", 1) != 4 ? 1 : 2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Purchase)) {
            return false;
        }
        Purchase purchase = (Purchase) o;
        // TextUtils.equals treats two nulls as equal, so identity depends only on the raw JSON
        // text and the signature.
        return TextUtils.equals(this.originalJson, purchase.originalJson) &&
                TextUtils.equals(this.signature, purchase.signature);
    }

    @Override
    public final int hashCode() {
        // Equal purchases share originalJson, so hashing it alone stays consistent with equals.
        return this.originalJson.hashCode();
    }

    @Override
    public final String toString() {
        return "Purchase. Json: " + this.originalJson;
    }
}
