/*
 * Runs one of three funnel actions chosen by kind. Kinds 0 and 1 read the argument as a UUID and
 * the others as a String. Kind 0 works only once ensureActive returns non-null, then marks the
 * current state visible and sends the visibility event. Kind 1 swaps the open state with a stored
 * attempt, and kind 0 holds the same monitor on the tracker while it checks and sets. Other kinds
 * change only FunnelManager's static fields, plus one setupIdle call on the tracker.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A funnel step chosen by kind: 0 marks the offer visible, 1 restores a stored attempt,
 * any other kind removes a counter.
 */
public final class FunnelCommand implements FunnelStep {
    /**
     * Selects the branch in apply: 0, 1, or any other value.
     */
    public final int kind;
    /**
     * Its type must match kind, or the cast in apply throws ClassCastException.
     */
    public final Object argument;

    public FunnelCommand(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override public void apply(ProFunnel t) {
        switch (kind) {
            case 0 -> {
                if (t.ensureActive((UUID) argument) != null) {
                    // Checking and setting visible under the tracker's monitor stops two kind-0
                    // commands from both seeing false and sending the event twice.
                    synchronized (t) {
                        FunnelState state = t.currentState();
                        // Background states and states already visible send nothing.
                        if (state != null
                                && state.source != Screen.BACKGROUND && !state.visible) {
                            state.visible = true;
                            t.commitAndSend(state, "pro_offer_visible_v2",
                                    ProFunnel.buildParams(state, true));
                        }
                    }
                }
            }
            case 1 -> {
                // Restores a stored attempt inside its time window and parks the open one;
                // the stored attempts are rolled back if saving fails.
                UUID target = (UUID) argument;
                synchronized (t) {
                    FunnelState open = t.currentState();
                    // Restoring the page that is already open does nothing.
                    if (open != null && target.equals(open.page)) return;
                    FunnelState stored = t.attempts.get(target);
                    if (stored == null) return;
                    t.clock.getClass();
                    // The window is half-open: with started 1000 and expires 2000, times 1000 and
                    // 1999 restore, and 2000 does not.
                    if (System.currentTimeMillis() < stored.started) return;
                    t.clock.getClass();
                    if (System.currentTimeMillis() >= stored.expires) return;
                    // An open state with an operation in progress blocks the restore.
                    if (open != null && open.operation != null) return;

                    // A copy is used, so the object held in attempts is not changed by copyCore or
                    // persist.
                    FunnelState completedVisit = stored.copy();
                    if (open != null) ProFunnel.copyCore(open, completedVisit);
                    // The snapshot is taken before the remove and put below, so a rollback
                    // restores the exact entries and their order.
                    Map<UUID, FunnelState> before = new LinkedHashMap<>(t.attempts);
                    t.attempts.remove(target);
                    // The open state is parked as a copy under its page; an open state with a null
                    // page is not parked.
                    if (open != null && open.page != null) t.attempts.put(open.page, open.copy());
                    if (!t.persist(completedVisit)) {
                        t.attempts.clear();
                        t.attempts.putAll(before);
                    }
                }
            }
            default -> {
                // The counter is removed; the state is reset when one was held.
                String id = (String) argument;
                if (FunnelManager.counters.remove(id) != null) {
                    // initialized ends as the inverse of what setupIdle returns.
                    FunnelManager.initialized = !t.setupIdle();
                    FunnelManager.sessionId = null;
                    FunnelManager.lastJourney = null;
                }
            }
        }
    }
}
