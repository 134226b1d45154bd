/*
 * Starts a funnel journey for a screen, either directly or only under conditions. Without force it
 * calls start at once. With force it does nothing when the id is already the active page. Unless
 * FunnelManager.collecting is set, it also backs off while another screen journey, or a background
 * state carrying an attempt, is live.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.UUID;

public final class ForcedAttemptAction implements FunnelStep {
    public final Screen source;
    public final boolean force;
    public final UUID id;

    public ForcedAttemptAction(Screen source, UUID id, boolean force) {
        this.force = force;
        this.id = id;
        this.source = source;
    }

    @Override
    public final void apply(ProFunnel funnel) {
        if (!force) { funnel.start(source, id); return; }
        if (funnel.ensureActive(id) != null) return;
        // The journey is read under the funnel lock, but start runs after the lock is released.
        if (!FunnelManager.collecting) {
            UUID journey;
            synchronized (funnel) {
                FunnelState current = funnel.currentState();
                journey = current != null
                        && (current.source != Screen.BACKGROUND || current.attempt != null)
                        ? current.journey : null;
            }
            if (journey != null) return;
        }
        funnel.start(source, id);
    }
}
