/*
 * Holds NONE, the zero value that availability and setup reporting reject.
 */
package com.melratia.trojanscanner.commerce.funnel;

public abstract class FunnelConstants {
    public static final int NONE = 0;
}
