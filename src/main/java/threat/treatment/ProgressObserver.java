package threat.treatment;

import app.scan5.ObjectHolder;

/**
 * Told when a treatment finished for the scan state it was started under.
 */
public interface ProgressObserver {
    void onScanCompleted(ObjectHolder holder);
}
