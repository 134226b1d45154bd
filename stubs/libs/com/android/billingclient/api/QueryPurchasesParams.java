// Stand-in for Play Billing com.android.billingclient.api.QueryPurchasesParams (library not served).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public final String productType;

    private QueryPurchasesParams(String productType) { this.productType = productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) { this.productType = productType; return this; }

        public QueryPurchasesParams build() { return new QueryPurchasesParams(productType); }
    }
}
