/*
 * Immutable done flag plus timestamp; the constructor takes the flag first, then the timestamp.
 */
package com.melratia.trojanscanner.commerce.funnel;

public final class ExpiringFlag {
    public final long timestamp;
    public final boolean done;

    public ExpiringFlag(boolean first, long lastSeen) {
        timestamp = lastSeen;
        done = first;
    }
}
