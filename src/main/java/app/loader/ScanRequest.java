package app.loader;

import results.ResultCallback;
import threat.treatment.TreatmentManager;
import threat.treatment.TreatmentRequest;

/**
 * Receives whether a stored scan run took a change; kind picks the owner. Kind 13: a treatment's
 * disposition (PersistTask) was recorded, so the treatment finishes with 1, or with 5 when the
 * action happened but could not be recorded.
 */
public final class ScanRequest implements ResultCallback {
    public final int kind;
    public final Object owner;
    public final Object request;

    public ScanRequest(int kind, Object owner, Object request) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void accept(Boolean stored) {
        switch (this.kind) {
            case 13:
            default:
                ((TreatmentManager) this.owner).finish((TreatmentRequest) this.request, Boolean.TRUE.equals(stored) ? 1 : 5);
        }
    }
}
