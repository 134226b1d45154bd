package scan;

import app.functions.UnaryFunction;

/**
 * Receives the result when a scan completes.
 */
public interface ScanCallback {
    void onScanComplete(UnaryFunction result);
}
