package app.callbacks;

import threat.treatment.TreatmentHandle;
import threat.treatment.TreatmentState;
import treatment.TreatmentListener;

/**
 * Delivers a value to a registered callback on the executor it is queued on; kind picks the
 * callback. Kind 1: a TreatmentManager state to a TreatmentHandle's listener, unless the handle
 * was closed in the meantime.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public CallbackTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
            default: {
                TreatmentListener callback = ((TreatmentHandle) this.target).callback;
                if (callback != null) {
                    callback.onScanUpdate((TreatmentState) this.value);
                }
            }
        }
    }
}
