/*
 * Reads one pricing phase of a billing offer from JSON, keeping the period, formatted price, price
 * in micros and recurrence mode.
 */
package app.scan.utils;

import org.json.JSONObject;

public final class PricingPhase {
    public final String billingPeriod;
    public final String formattedPrice;
    public final long priceAmountMicros;
    public final int recurrenceMode;

    public PricingPhase(JSONObject json) {
        // Missing numeric keys fall back to 0 and missing strings to empty.
        this.priceAmountMicros = json.optLong("priceAmountMicros");
        this.formattedPrice = json.optString("formattedPrice");
        json.optString("priceCurrencyCode");
        this.billingPeriod = json.optString("billingPeriod");
        json.optInt("billingCycleCount");
        this.recurrenceMode = json.optInt("recurrenceMode");
    }
}
