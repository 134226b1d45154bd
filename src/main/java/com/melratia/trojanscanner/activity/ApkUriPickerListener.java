package com.melratia.trojanscanner.activity;

import android.net.Uri;
import android.os.Bundle;

import app.scan6.ScanRecord;
import app.scan6.ScanViewModel;
import com.melratia.trojanscanner.changes.BackgroundChangeTask;

/**
 * Receives the URI chosen in the file picker and starts scanning it.
 */
public final class ApkUriPickerListener implements e.b_2 {
    public final ApkFileActivity activity;

    public ApkUriPickerListener(ApkFileActivity activity) {
        this.activity = activity;
    }

    public void restoreState(Bundle savedInstanceState) {
        ApkFileActivity activity = this.activity;
        activity.showResult((ScanRecord) activity.viewModel.stateLive.d());
    }

    @Override
    public void h(Object uri) {
        ApkFileActivity activity = this.activity;
        Uri input = (Uri) uri;
        // A null URI changes nothing.
        if (input != null) {
            ScanViewModel viewModel = activity.viewModel;
            viewModel.cancelScan();
            // The generation is read after cancelScan and passed with a new CancellationSignal, so
            // the task is tied to this request only.
            int generation = viewModel.generation;
            android.os.CancellationSignal cancel = viewModel.cancelSignal = new android.os.CancellationSignal();
            viewModel.stateLive.j(ScanRecord.of(2, ""));
            viewModel.pendingScan = viewModel.executor.submit(new BackgroundChangeTask(viewModel, input, generation, cancel, 3));
        }
    }
}
