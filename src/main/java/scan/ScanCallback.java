/*
 * Callback with one method that receives the result of a finished scan as a Function1.
 */
package scan;

import kotlin.jvm.functions.Function1;

public interface ScanCallback {
    void onScanComplete(Function1 result);
}
