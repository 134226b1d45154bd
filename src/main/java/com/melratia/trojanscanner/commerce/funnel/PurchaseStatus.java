package com.melratia.trojanscanner.commerce.funnel;

/// Outcomes of a Pro purchase reported to analytics.
public enum PurchaseStatus {
    /**
     * Ordinals and the value count index the purchase bitmasks, so reordering or adding values
     * shifts the stored bits.
     */
    PENDING,
    PURCHASED,
    CANCELED,
    ERROR,
    EMPTY,
    AMBIGUOUS,
    ALREADY_OWNED
}
