/*
 * Handles the result of the file picker by cancelling any running scan and submitting a background
 * scan of the chosen URI. When a fragment result arrives, it redraws the APK file screen from the
 * scan state currently held.
 */
package com.melratia.trojanscanner.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import app.scan6.ScanRecord;
import app.scan6.ScanViewModel;
import com.melratia.trojanscanner.changes.BackgroundChangeTask;

public final class ApkUriPickerListener implements ActivityResultCallback, FragmentResultListener {
    public final ApkFileActivity activity;

    public ApkUriPickerListener(ApkFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle savedInstanceState) {
        ApkFileActivity activity = this.activity;
        // The bundle is ignored; the screen is rebuilt only from the view model's current record.
        activity.showResult((ScanRecord) activity.viewModel.stateLive.getValue());
    }

    @Override
    public void onActivityResult(Object uri) {
        ApkFileActivity activity = this.activity;
        Uri input = (Uri) uri;
        // A null URI leaves the state and any running scan untouched.
        if (input != null) {
            ScanViewModel viewModel = activity.viewModel;
            // The earlier scan is cancelled first. The current generation and a fresh cancellation
            // signal are then stored on the view model and passed to the new task.
            viewModel.cancelScan();
            int generation = viewModel.generation;
            android.os.CancellationSignal cancel = viewModel.cancelSignal = new android.os.CancellationSignal();
            // The state is set to code 2 with an empty name before submitting, and the returned
            // future is kept in pendingScan.
            viewModel.stateLive.setValue(ScanRecord.of(2, ""));
            viewModel.pendingScan = viewModel.executor.submit(new BackgroundChangeTask(viewModel, input, generation, cancel, 3));
        }
    }
}
