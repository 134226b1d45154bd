/*
 * Records the start of a purchase attempt on a live funnel journey. apply first confirms through
 * ensureActive that the expected page is still the active one. Then, holding the funnel's lock, it
 * takes a copy of the current state, resets the fields that belong to a single attempt, and
 * commits the copy with a pro_buy_attempt_v2 event.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.LinkedHashMap;
import java.util.UUID;

public final class BuyAttemptAction implements FunnelStep {
    public final UUID expected, id;

    public BuyAttemptAction(UUID expected, UUID id) {
        this.expected = expected;
        this.id = id;
    }

    @Override
    public final void apply(ProFunnel funnel) {
        // A null result means the expected page is not the current page, or the journey is a bare
        // background state.
        if (funnel.ensureActive(expected) == null) return;
        synchronized (funnel) {
            FunnelState current = funnel.currentState();
            // Nothing is recorded for background journeys or while an operation is pending. It is
            // also skipped when the id is already the journey or attempt id, so a repeated action
            // does not record the same attempt twice.
            if (current == null || current.source == Screen.BACKGROUND
                    || current.operation != null || id.equals(current.journey)
                    || id.equals(current.attempt)) return;
            // current is a copy from currentState, so these resets take effect only if
            // commitAndSend manages to persist it.
            current.attempt = id;
            current.launch = null;
            current.purchase = 0;
            current.purchaseTerminal = false;
            current.verified = false;
            current.setup = 0;
            current.operation = null;
            current.operationKind = null;
            current.operationAttempt = null;
            current.operationScope = null;
            current.firstComplete = false;
            LinkedHashMap<String, Object> params = ProFunnel.buildParams(current, true);
            params.put("attempt_id", id.toString());
            params.put("exposure_seen", current.visible ? 1L : 0L);
            funnel.commitAndSend(current, "pro_buy_attempt_v2", params);
        }
    }
}
