/*
 * Forwards a funnel event to Firebase Analytics by copying each parameter into a Bundle. When
 * suppressIds is set, identifier and first-time keys are dropped and attribution is masked. The
 * event is logged only if FunnelManager is still active and its generation equals the one captured
 * at construction. That check and the send happen under FunnelManager.lock, so a reset cannot race
 * the send.
 */
package com.melratia.trojanscanner.commerce.funnel;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import analytics.FunnelEvent;

public final class AnalyticsEventSender implements EventSink {
    public final boolean suppressIds;
    public final long generation;
    public final Context context;

    public AnalyticsEventSender(boolean suppressIds, long generation, Context context) {
        this.suppressIds = suppressIds;
        this.generation = generation;
        this.context = context;
    }

    public final void onEvent(FunnelEvent event) {
        Bundle data = new Bundle();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) event.params).entrySet()) {
            // With suppression on, any key ending in "_id", such as "attempt_id" or "setup_id",
            // and the four other named keys are skipped entirely.
            if (this.suppressIds
                    && ( //
                    entry.getKey().endsWith("_id") || entry.getKey().equals("sequence")
                            || entry.getKey().equals("first_complete")
                            || entry.getKey().equals("first_after_setup")
                            || entry.getKey().equals("exposure_seen"))) {
                continue;
            }
            if (this.suppressIds && entry.getKey().equals("attribution")) {
                data.putString("attribution", "unknown");
                continue;
            }
            if (entry.getValue() instanceof String) {
                data.putString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                data.putLong(entry.getKey(), (Long) entry.getValue());
            } else {
                // A value that is neither String nor Long aborts the whole event, so nothing is
                // logged, not just that key.
                return;
            }
        }
        // Hold the manager lock while checking the generation and logging,
        // so an event from a stale generation is never sent.
        synchronized (FunnelManager.lock) {
            if (FunnelManager.active && this.generation == FunnelManager.generation) {
                FirebaseAnalytics.getInstance(this.context).logEvent((String) event.name, data);
            }
        }
    }
}
