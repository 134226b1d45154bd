/*
 * Click listener shared by the buttons of the APK file screen, with the kind given at construction
 * choosing the action. It launches the file picker, stops a running scan while keeping the file
 * name, or opens the threat list or settings. For any other kind it starts cloud setup, which
 * branches on whether the account is signed in.
 */
package com.melratia.trojanscanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.cloud.CloudConsentDialog;
import app.scan6.ScanRecord;
import app.scan6.ScanViewModel;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.account.MemberAccountActivity;

public final class ApkFileClickListener implements View.OnClickListener {
    public final ApkFileActivity activity;
    public final int kind;

    public ApkFileClickListener(ApkFileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (kind) {
            case 0: {
                ApkFileActivity activity = this.activity;
                try {
                    // Launches with a single wildcard pattern. If no activity can handle the
                    // request, the ActivityNotFoundException is caught and a long toast is shown
                    // instead of crashing.
                    activity.permissionLauncher.launch(new String[]{"*/*"});
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.apk_file_picker_missing,
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                ApkFileActivity activity = this.activity;
                ScanViewModel viewModel = activity.viewModel;
                androidx.lifecycle.MutableLiveData stateLive = viewModel.stateLive;
                // The name is read before cancelling so it can be carried into the new state. The
                // cast assumes the live data holds a ScanRecord; a null value throws here.
                String fileName = ((ScanRecord) stateLive.getValue()).name;
                viewModel.cancelScan();
                // Replaces the state with a record of code 10 that keeps the same file name.
                stateLive.setValue(ScanRecord.of(10, fileName));
                break;
            }
            case 2:
                intent = new Intent(activity, ThreatsListInfoActivity.class);
                this.activity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(activity, SettingsActivity.class);
                this.activity.startActivity(intent);
                break;
            // Kinds 4 and above, and negative kinds, land here.
            default:
                ApkFileActivity activity = this.activity;
                // A signed-in user gets the cloud consent dialog if it is needed. Anyone else is
                // sent to the member account screen with the fileCloudSetup extra set to true.
                if (AccountManager.getInstance(activity).isSignedIn()) {
                    CloudConsentDialog.showIfNeeded(activity);
                } else {
                    activity.startActivity(
                            new Intent(activity, MemberAccountActivity.class)
                                    .putExtra("fileCloudSetup", true));
                }
                break;
        }
    }
}
