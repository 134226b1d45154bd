/*
 * Empty interface with no methods; FunnelEventSink is the implementation shown here.
 */
package com.melratia.trojanscanner.pro;

interface EventSink {
}
