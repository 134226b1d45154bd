package threat.treatment;

import app.dispatch.PurchaseUpdateListener;

public final class TreatmentHandle implements AutoCloseable {
    public final TreatmentManager owner;
    public volatile PurchaseUpdateListener callback;

    public TreatmentHandle(TreatmentManager treatmentManager, PurchaseUpdateListener callback) {
        this.owner = treatmentManager;
        this.callback = callback;
    }

    @Override
    public final void close() {
        // The manager's lock is taken before removal, so it cannot interleave with notifyHandles
        // walking the same list.
        this.callback = null;
        TreatmentManager treatmentManager = this.owner;
        synchronized (treatmentManager.lock) {
            treatmentManager.handles.remove(this);
            return;
        }
    }
}
