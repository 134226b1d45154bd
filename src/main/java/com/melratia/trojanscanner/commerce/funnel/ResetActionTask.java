/*
 * Funnel step whose behavior depends on mode: any nonzero mode calls startSetup(2) while holding
 * the funnel's monitor, and mode 0 only acquires and releases FunnelManager.lock. The
 * three-argument constructor keeps none of its arguments and always sets mode 0.
 */
package com.melratia.trojanscanner.commerce.funnel;

import android.content.Context;


public final class ResetActionTask implements FunnelStep, SyncListener, LifecycleListener, ErrorListener {
    public final int mode;

    public ResetActionTask(Context context, long generation, Object owner) {
        this.mode = 0;
    }

    private void withLock(ProFunnel target) {
        synchronized (FunnelManager.lock) {
            return;
        }
    }

    @Override
    public void apply(ProFunnel funnel) {
        switch (this.mode) {
            case 0:
                this.withLock(funnel);
                return;
            default:
                synchronized (funnel) {
                    funnel.startSetup(2);
                }
                return;
        }
    }

    public ResetActionTask(int mode) {
        this.mode = mode;
    }
}
