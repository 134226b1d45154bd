/*
 * Funnel step that reports an availability kind and enabled flag, but only when ensureActive finds
 * the step's attempt; the report runs while holding the funnel's monitor.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.UUID;

public final class DeferredOperationTask implements FunnelStep {
    public final UUID attemptId;
    public final int kind;
    public final boolean enabled;

    public DeferredOperationTask(UUID attemptId, int kind, boolean enabled) {
        this.attemptId = attemptId;
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final void apply(ProFunnel funnel) {
        UUID attemptId = this.attemptId;
        int kind = this.kind;
        boolean enabled = this.enabled;
        // A null result means no active attempt, so the report is skipped.
        if (funnel.ensureActive(attemptId) == null) {
            return;
        }
        synchronized (funnel) {
            funnel.reportAvailability(kind, enabled);
        }
    }
}
