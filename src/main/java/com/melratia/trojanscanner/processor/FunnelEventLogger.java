/*
 * Passes each logged event name, with the owning ScanController's context, to
 * FunnelManager.discardOperation. A RuntimeException from that call is caught and dropped, so it
 * never reaches the caller of logEvent.
 */
package com.melratia.trojanscanner.processor;

import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import threat.treatment.ScanEventLog;

/**
 * Forwards event names to {@link FunnelManager}.
 */
public final class FunnelEventLogger implements ScanMarker, ScanEventLog {
    public final ScanController processor;

    public FunnelEventLogger(ScanController processor) {
        this.processor = processor;
    }

    public void logEvent(String eventName) {
        try {
            FunnelManager.discardOperation(processor.context, eventName);
        } catch (RuntimeException ignored) {
            // Funnel failures are ignored.
        }
    }
}
