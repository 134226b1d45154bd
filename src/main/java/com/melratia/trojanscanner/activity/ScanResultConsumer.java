package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.scan.persistence.OperationResult;

import snapshot.ResultConsumer;

/**
 * Posts a loaded scan result to the UI thread for handling.
 */
public final class ScanResultConsumer implements ResultConsumer {
    public final MainScanActivity activity;
    public final int kind;
    public final Object payload;
    public final String path;

    public ScanResultConsumer(MainScanActivity mainScanActivity, int i, Object obj, String str) {
        this.activity = mainScanActivity;
        this.kind = i;
        this.payload = obj;
        this.path = str;
    }

    @Override
    public final void accept(Object obj) {
        // obj must be an OperationResult. All handling happens in ScanRunnable on the UI thread, with
        // kind, payload and path passed through unchanged.
        OperationResult result = (OperationResult) obj;
        int defaultCode = MainScanActivity.defaultCode;
        MainScanActivity mainScanActivity = activity;
        mainScanActivity.runOnUiThread(new ScanRunnable(mainScanActivity, kind, payload, result, path));
    }
}
