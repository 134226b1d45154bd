// Stand-in for Play Billing com.android.billingclient.api.BillingResult (library not served): a response code.
package com.android.billingclient.api;

public final class BillingResult {
    /**
     * Keeps only the code; the library adds a debug message.
     */
    private int responseCode;

    public int getResponseCode() { return responseCode; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) { this.responseCode = responseCode; return this; }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }
}
