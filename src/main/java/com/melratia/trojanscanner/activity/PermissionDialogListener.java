/*
 * Handles the buttons of the storage-permission dialog on the main scan screen. Mode 0 is the
 * accept path: it reports acceptance to the scan view model and, if the model agrees, starts the
 * platform permission flow. On Android 11 and later that flow is the all-files access settings
 * screen; on earlier versions it is the runtime storage permission request. Mode 1 reports a
 * refusal.
 */
package com.melratia.trojanscanner.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import permission.PermissionRequest;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MainScanActivity activity;
    public final Object target;
    public final String request;

    /**
     * Arguments in the order object then string select mode 1, the refusal; the other
     * constructor's string-then-object order selects mode 0.
     */
    public PermissionDialogListener(MainScanActivity mainScanActivity, Object obj, String str) {
        mode = 1;
        activity = mainScanActivity;
        target = obj;
        request = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                MainScanActivity mainScanActivity = activity;
                // Set before the model call because that call reads it from the activity.
                mainScanActivity.pendingPermissionRequest = request;
                boolean accepted = mainScanActivity.scanViewModel.onDialogResult(target, mainScanActivity.pendingPermissionRequest, true);
                MainScanActivity mainScanActivity2 = activity;
                if (!accepted) {
                    // When the model turns the request down, the pending request is cleared so no
                    // later permission result is matched to it.
                    mainScanActivity2.pendingPermissionRequest = null;
                    return;
                } else {
                    // The current request's code is kept so the settings result or permission
                    // callback can be matched when it returns.
                    mainScanActivity2.pendingPermissionCode = ((PermissionRequest) mainScanActivity2.scanViewModel.requests.current).requestCode;
                    // Android 11+ grants storage access through the all-files settings screen
                    if (Build.VERSION.SDK_INT >= 30) {
                        try {
                            mainScanActivity2.startActivityForResult(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:" + activity.getPackageName())), activity.pendingPermissionCode);
                            return;
                        } catch (ActivityNotFoundException e) {
                            MainScanActivity mainScanActivity3 = activity;
                            // Devices without that settings screen go to the activity's fallback
                            // with the same request code.
                            mainScanActivity3.onSettingsActivityMissing(mainScanActivity3.pendingPermissionCode);
                            return;
                        }
                    } else {
                        MainScanActivity mainScanActivity4 = activity;
                        // API levels below 30 use the runtime permission dialog for both storage
                        // permissions.
                        androidx.core.app.ActivityCompat.requestPermissions(mainScanActivity4, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, mainScanActivity4.pendingPermissionCode);
                        return;
                    }
                }
            // Any mode other than 0 reports a refusal for the same request and target.
            default:
                activity.scanViewModel.onDialogResult(target, request, false);
                return;
        }
    }

    public PermissionDialogListener(MainScanActivity mainScanActivity, String str, Object obj) {
        mode = 0;
        activity = mainScanActivity;
        request = str;
        target = obj;
    }
}
