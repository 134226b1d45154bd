package treatment;

import threat.treatment.TreatmentState;

/** Receives the treatment manager's state after each change (removal, quarantine, exclusion). */
public interface TreatmentListener {
    void onScanUpdate(TreatmentState treatmentState);
}
