/*
 * Marker interface with no methods; implementing it imposes no requirements.
 */
package com.melratia.trojanscanner.commerce.funnel;

public interface StateListener {
}
