/*
 * Runnable over FunnelManager's static state with two modes: mode 0 runs each registered listener
 * callback in turn, and any other mode wipes the tracker, session id, last journey, queue, seen
 * keys, pending operations and counters and clears the unreported flag.
 */
package com.melratia.trojanscanner.commerce.funnel;


public final class FunnelTask implements Runnable {
    public final int mode;

    public FunnelTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                for (Runnable callback : FunnelManager.listeners) {
                    try {
                        callback.run();
                    } catch (RuntimeException ignored) {
                        // A failing callback must not stop the others.
                    }
                }
                return;
            // Negative modes also take this reset branch.
            default:
                FunnelManager.funnelTracker = null;
                FunnelManager.sessionId = null;
                FunnelManager.lastJourney = null;
                FunnelManager.queue.clear();
                FunnelManager.seenKeys.clear();
                FunnelManager.pendingOperations.clear();
                FunnelManager.counters.clear();
                FunnelManager.unreported = false;
                return;
        }
    }
}
