package com.melratia.trojanscanner.commerce.funnel;

/// Entitlement categories reported as a flat Analytics value.
public enum Entitlement {
    /**
     * Order matters: ordinals and the value count index the unlinkedVerified bitmask.
     */
    PLAY_ENTITLED,
    TRIAL,
    COMPLIMENTARY,
    NOT_ENTITLED,
    UNKNOWN
}
