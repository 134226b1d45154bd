/*
 * Pairs a threat flag with optional details; ResultBinder reads details only when they are
 * non-null.
 */
package app.history.adapter;

import app.core2.ServiceAdapter;

public final class ResultState {
    public final boolean hasThreat;
    public final ServiceAdapter details;

    public ResultState(boolean hasThreat, ServiceAdapter details) {
        this.hasThreat = hasThreat;
        this.details = details;
    }
}
