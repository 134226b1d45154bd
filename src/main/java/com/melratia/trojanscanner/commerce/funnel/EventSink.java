/*
 * Marker interface with no methods; AnalyticsEventSender implements it and adds onEvent.
 */
package com.melratia.trojanscanner.commerce.funnel;

public interface EventSink {
}
