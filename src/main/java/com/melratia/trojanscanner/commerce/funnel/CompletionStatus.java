package com.melratia.trojanscanner.commerce.funnel;

/// Outcomes of a completed local operation.
public enum CompletionStatus {
    /**
     * Only COMPLETE can mark a first completion after setup or drop a queued journey.
     */
    COMPLETE,
    PARTIAL,
    CANCELED,
    FAILED
}
