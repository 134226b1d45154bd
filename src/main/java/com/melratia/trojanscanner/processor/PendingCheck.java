package com.melratia.trojanscanner.processor;

/**
 * A scan start awaited for a scan id: the dispatcher its result is posted to, the scan state it
 * belongs to (compared by reference) and whether the start has already been claimed.
 */
public final class PendingCheck {
    public final String scanId;
    public final Object dispatcher;
    public Object expectedState;
    public boolean consumed;

    public PendingCheck(String scanId, Object expectedState, Object dispatcher) {
        this.scanId = scanId;
        this.expectedState = expectedState;
        this.dispatcher = dispatcher;
    }
}
