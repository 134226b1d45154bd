/*
 * Immutable snapshot handed to listeners by TreatmentManager. It copies the counters and flags and
 * sums up the active request as hasRequest and requestKind, which is 0 when there is no request.
 */
package threat.treatment;

import app.json.CleanupWorker;
import app.scan5.ObjectHolder;

public final class TreatmentState {
    public final ObjectHolder deviceState;
    public final boolean hasRequest;
    public final int requestKind;
    public final boolean paused;
    public final boolean pending;
    public final boolean running;
    public final int lastType;
    public final int lastResult;
    public final long eventCount;
    public final int threatCount;
    public final CleanupWorker requestAction;

    public TreatmentState(ObjectHolder deviceStateToken, TreatmentRequest activeRequest, boolean paused, boolean pending, boolean running, int lastType, int lastResult, long eventCount, int threatCount) {
        this.deviceState = deviceStateToken;
        boolean bl = activeRequest != null;
        this.hasRequest = bl;
        this.requestKind = activeRequest != null ? activeRequest.kind : 0;
        this.paused = paused;
        this.pending = pending;
        this.running = running;
        this.lastType = lastType;
        this.lastResult = lastResult;
        this.eventCount = eventCount;
        this.threatCount = threatCount;
        CleanupWorker cleanupWorker = null;
        // A CleanupWorker is built only for request states 2, 3 and 4, with modes 1, 2 and 3
        // respectively. Any other state, such as 1, 5 or 6, or no request at all, leaves
        // requestAction null.
        if (activeRequest != null) {
            int n = activeRequest.state;
            cleanupWorker = n == 2 ? new CleanupWorker(activeRequest, 1) : (n == 3 ? new CleanupWorker(activeRequest, 2) : (n == 4 ? new CleanupWorker(activeRequest, 3) : null));
        }
        this.requestAction = cleanupWorker;
    }
}
