/*
 * Receives an operation result for a saved manual scan and posts a restore task to the activity's
 * UI thread. The task is given the id, flag and label captured at construction.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.scan.persistence.OperationResult;
import snapshot.ResultConsumer;

public final class SavedScanResultConsumer implements ResultConsumer {
    public final SavedManualScanActivity activity;
    public final int id;
    public final boolean flag;
    public final String label;

    public SavedScanResultConsumer(SavedManualScanActivity activity, int id, boolean flag, String label) {
        this.activity = activity;
        this.id = id;
        this.flag = flag;
        this.label = label;
    }

    @Override
    public final void accept(Object object) {
        // The object must be an OperationResult or this throws ClassCastException.
        OperationResult result = (OperationResult) object;
        SavedManualScanActivity activity = this.activity;
        // Posting the task keeps the activity's updates on the UI thread, whichever thread calls
        // accept.
        ScanResultRestoreTask runnable =
                new ScanResultRestoreTask(activity, this.id, result, this.flag, this.label);
        activity.runOnUiThread(runnable);
    }
}
