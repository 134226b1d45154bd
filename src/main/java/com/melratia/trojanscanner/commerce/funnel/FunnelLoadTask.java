/*
 * Applies a FunnelStep to the shared FunnelManager tracker, but only while the session generation
 * that the task captured is still current and active. It checks this under FunnelManager.lock
 * before and after building. If no tracker exists yet, it builds one around an empty in-memory
 * store when restoring, or a preferences-backed store otherwise. A RuntimeException from building
 * or applying ends the task silently.
 */
package com.melratia.trojanscanner.commerce.funnel;

import android.content.Context;

import java.util.HashMap;

/** Builds the funnel tracker if needed and applies an action to it while the session is current. */
public final class FunnelLoadTask implements Runnable {
    /**
     * The generation this task belongs to; once FunnelManager.generation moves on, the task does
     * nothing.
     */
    public final long token;
    /**
     * Chooses the in-memory store and is also passed to the event sender.
     */
    public final boolean restore;
    public final Context context;
    public final FunnelStep action;

    public FunnelLoadTask(long token, boolean restore, Context context, FunnelStep action) {
        this.token = token;
        this.restore = restore;
        this.context = context;
        this.action = action;
    }

    @Override public void run() {
        // The session is re-checked under the same lock before building and before applying.
        try {
            final long token = this.token;
            final boolean restore = this.restore;
            final Context context = this.context;
            final FunnelStep action = this.action;
            final Object lock = FunnelManager.lock;
            synchronized (lock) {
                if (!FunnelManager.active || token != FunnelManager.generation) return;
            }
            // Later tasks reuse the tracker for as long as the field is non-null.
            if (FunnelManager.funnelTracker == null) {
                FunnelStore store;
                if (restore) {
                    AttributeMap memory = new AttributeMap();
                    store = memory;
                    // The map starts empty, so a restored tracker begins with no saved attributes.
                    memory.attributes = new HashMap<>();
                } else {
                    store = new PrefsFunnelStore(context, 0);
                }
                ProFunnel built = new ProFunnel(
                        store,
                        new AnalyticsEventSender(restore, token, context),
                        new ResetActionTask(3), new ResetActionTask(4));
                FunnelManager.funnelTracker = built;
                FunnelManager.initialized = true;
                // The value left behind depends only on what setupIdle returns.
                FunnelManager.initialized = !built.setupIdle();
            }
            // Catches a session that ended or changed while the tracker was being built.
            synchronized (lock) {
                if (!FunnelManager.active || token != FunnelManager.generation) return;
            }
            action.apply(FunnelManager.funnelTracker);
        } catch (RuntimeException e) {
            // A failed build or action is dropped.
        }
    }
}
