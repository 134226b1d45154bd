package app.json;

import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.processor.FunnelEventLogger;

/**
 * Tracks the funnel operation of the running scan: its id (entryId) and the files scanned in it.
 * finishEntry reports the outcome of that operation once; reset discards an operation still open.
 * Callers lock this object around reset and the scanned-count update.
 */
public final class CleanupWorker {
    public final Object owner;
    public String entryId;
    public int scannedCount;

    public CleanupWorker(FunnelEventLogger owner) {
        this.owner = owner;
    }

    /** The outside step a treatment request (owner) waits on: 1 file confirmation (request state
     * 2), 2 uninstall (state 3), 3 uninstall result (state 4); TreatmentState.requestAction. */
    public int variant;

    public CleanupWorker(threat.treatment.TreatmentRequest request, int variant) {
        this.owner = request;
        this.variant = variant;
    }

    public final synchronized String currentEntryId() {
        return entryId;
    }

    public final String getScanId() {
        return currentEntryId();
    }

    /** Discards the open operation, if any, and clears the count. */
    public final synchronized void reset() {
        if (entryId != null) {
            ((FunnelEventLogger) owner).logEvent(entryId);
        }
        entryId = null;
        scannedCount = 0;
    }

    /**
     * Status 1 ends the operation complete (partial when apps were skipped), 2 failed, 3 canceled.
     * Only the open operation with this id is finished; a stale id does nothing.
     */
    public final void finishEntry(String id, int status, int skipped) {
        synchronized (this) {
            if (id == null || !id.equals(entryId)) {
                return;
            }
            entryId = null;
            scannedCount = 0;
        }
        String outcome = status == 1 ? (skipped > 0 ? "partial" : "complete") : (status == 2 ? "failed" : "canceled");
        try {
            FunnelManager.finishOperation(((FunnelEventLogger) owner).processor.context, id, outcome);
        } catch (RuntimeException ignored) {
        }
    }
}
