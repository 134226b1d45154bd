/*
 * Funnel step that calls finishSetup with 1, then 2 if enabled or 1 if not, and the session id;
 * the package name is not kept, and no funnel lock is taken here.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.UUID;

public final class SessionStartTask implements FunnelStep {
    public final boolean enabled;
    public final UUID sessionId;

    public SessionStartTask(boolean enabled, UUID sessionId, String packageName) {
        this.enabled = enabled;
        this.sessionId = sessionId;
    }

    @Override
    public final void apply(ProFunnel funnel) {
        long observedAt = System.currentTimeMillis();
        funnel.finishSetup(
                1,
                this.enabled ? 2 : 1,
                this.sessionId
        );
    }
}
