/*
 * Marker interface with no methods; ResetActionTask implements it with no extra code.
 */
package com.melratia.trojanscanner.commerce.funnel;

public interface ErrorListener {
}
