// Stand-in for Play Billing com.android.billingclient.api.BillingFlowParams (library not served).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    /**
     * These public fields have no counterpart in the library's class.
     */
    public final List<ProductDetailsParams> productDetailsParamsList;
    public final String obfuscatedAccountId;

    private BillingFlowParams(List<ProductDetailsParams> list, String obfuscatedAccountId) {
        this.productDetailsParamsList = list;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> list = new ArrayList<>();
        private String obfuscatedAccountId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { this.list = new ArrayList<>(list); return this; }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) { this.obfuscatedAccountId = obfuscatedAccountId; return this; }

        public BillingFlowParams build() {
            if (list.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
            return new BillingFlowParams(list, obfuscatedAccountId);
        }
    }

    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }

            public Builder setOfferToken(String offerToken) { this.offerToken = offerToken; return this; }

            public ProductDetailsParams build() {
                if (productDetails == null) throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
