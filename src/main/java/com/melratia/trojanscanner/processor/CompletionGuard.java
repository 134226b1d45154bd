package com.melratia.trojanscanner.processor;

import scan.notification.ServiceTask;

/**
 * Holds a result that may only be set while the guard is not done.
 */
public final class CompletionGuard {
    public volatile boolean done;
    public volatile ServiceTask result;

    /**
     * Check and set run under the holder's monitor. Once done is true, the result is never
     * overwritten and false is returned.
     */
    public static boolean trySet(CompletionGuard holder, ServiceTask value) {
        synchronized (holder) {
            if (holder.done) return false;
            holder.result = value;
            return true;
        }
    }
}
