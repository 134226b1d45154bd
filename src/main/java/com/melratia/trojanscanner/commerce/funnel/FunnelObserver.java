/*
 * Declares an empty interface with no methods or constants.
 */
package com.melratia.trojanscanner.commerce.funnel;

public interface FunnelObserver { }
