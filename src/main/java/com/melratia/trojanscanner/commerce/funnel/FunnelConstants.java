package com.melratia.trojanscanner.commerce.funnel;

import analytics.FlagType;

import java.util.EnumMap;

/**
 * Holds NONE, the zero value that funnel reporting methods reject.
 */
public abstract class FunnelConstants {
    public static final int NONE = 0;

    static {
        new EnumMap<>(FlagType.class);
    }
}
