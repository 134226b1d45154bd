/*
 * Ties one listener to a TreatmentManager. close() first clears the volatile callback, so a state
 * delivered late sees null. It then removes the handle from the manager's list while holding the
 * manager's lock.
 */
package threat.treatment;

import treatment.TreatmentListener;

public final class TreatmentHandle implements AutoCloseable {
    public final TreatmentManager owner;
    public volatile TreatmentListener callback;

    public TreatmentHandle(TreatmentManager treatmentManager, TreatmentListener callback) {
        this.owner = treatmentManager;
        this.callback = callback;
    }

    @Override
    public final void close() {
        this.callback = null;
        TreatmentManager treatmentManager = this.owner;
        synchronized (treatmentManager.lock) {
            treatmentManager.handles.remove(this);
            return;
        }
    }
}
