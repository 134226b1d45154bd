/*
 * Runnable that logs one pro_operation_result_v2 event built from an operation name, scope and
 * outcome, with attribution fixed to unknown and schema version 2. It holds FunnelManager.lock for
 * the whole check and send. It logs nothing unless collecting and active are both set and the
 * generation captured at construction is still current.
 */
package com.melratia.trojanscanner.commerce.funnel;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public final class OperationResultLogger implements Runnable {
    public final long generation;
    public final String[] operationParts;
    public final CompletionStatus outcome;
    public final Context context;

    public OperationResultLogger(long generation, String[] operationParts, CompletionStatus outcome, Context context) {
        this.generation = generation;
        this.operationParts = operationParts;
        this.outcome = outcome;
        this.context = context;
    }

    @Override
    public final void run() {
        long generation = this.generation;
        String[] operationParts = this.operationParts;
        CompletionStatus outcome = this.outcome;
        Context context = this.context;
        synchronized (FunnelManager.lock) {
            if (!FunnelManager.collecting || !FunnelManager.active || generation != FunnelManager.generation) {
                return;
            }
            try {
                Bundle data = new Bundle();
                // operationParts needs at least two entries; a shorter array throws inside the
                // try, is swallowed, and no event goes out.
                data.putString("operation", operationParts[0]);
                data.putString("operation_scope", operationParts[1]);
                // Names are lowercased with Locale.US, so CANCELED becomes "canceled" on any
                // device locale.
                data.putString("outcome", outcome.name().toLowerCase(Locale.US));
                data.putString("attribution", "unknown");
                data.putLong("schema_version", 2L);
                FirebaseAnalytics.getInstance(context).logEvent("pro_operation_result_v2", data);
            } catch (RuntimeException ignored) {
                // Analytics failures are ignored.
            }
        }
    }
}
