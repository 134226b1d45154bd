/*
 * Handles clicks on the action controls of a scan-result row, and a fixed mode given at
 * construction decides what a click does. Modes 0 and 1 open a confirmation dialog on the hosting
 * MainScanActivity, one to exclude the package and one to quarantine an APK. Each dialog opens
 * only when the activity's treatment manager is ready, results are on screen, no scan is running
 * and no earlier dialog kept in permissionDialog is still showing. Any other mode starts
 * QuarantineActivity with the item's package name as its initial search.
 */
package app.history.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.EmptyClickListener;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.QuarantineActivity;
import com.melratia.trojanscanner.activity.ScanDialogClickListener;
import com.melratia.trojanscanner.changes.ChangesAdapter;

import app.apkinfo.ApkInfo;
import detection.DetectionViewHolder;
import filters.FileEntry;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 asks to exclude the package, 1 asks to quarantine it, and any other value opens the
     * quarantine screen.
     */
    public final int mode;
    public final DetectionViewHolder holder;
    public final ApkInfo item;

    public ActionClickListener(DetectionViewHolder vh, ApkInfo input, int p) {
        this.mode = p;
        this.holder = vh;
        this.item = input;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The cast requires the adapter's context to be a MainScanActivity; any other
                // context throws ClassCastException here, in modes 0 and 1 only.
                MainScanActivity scanActivity = (MainScanActivity) this.holder.adapter.context;
                if (scanActivity != null) {
                    MainScanActivity main = scanActivity;
                    if (!scanActivity.scanProcessor.treatmentManager.isReady() || !main.isResultState() || main.isScanRunning()) {
                        return;
                    }
                    Dialog dialog = main.permissionDialog;
                    // The new dialog is stored in permissionDialog, so this check stops a second
                    // click from stacking another dialog on top of the first.
                    if (dialog != null ? dialog.isShowing() : false) {
                        return;
                    }
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(main);
                    dialogBuilder.setTitle(R.string.scan_exclude_title);
                    // The exclude message is formatted with the package name, while the quarantine
                    // message uses the app name.
                    dialogBuilder.setMessage(main.getString(R.string.scan_exclude_message, new Object[]{this.item.getShortApkInfo().info.packageName}));
                    dialogBuilder.setNegativeButton(R.string.scan_exclude_no, new EmptyClickListener());
                    dialogBuilder.setPositiveButton(R.string.scan_exclude_yes, new ScanDialogClickListener(0, main, this.item));
                    main.permissionDialog = dialogBuilder.create();
                    main.permissionDialog.show();
                    return;
                }
                return;
            case 1:
                MainScanActivity scanActivity2 = (MainScanActivity) this.holder.adapter.context;
                if (scanActivity2 != null) {
                    MainScanActivity main2 = scanActivity2;
                    if (!scanActivity2.scanProcessor.treatmentManager.isReady() || !main2.isResultState() || main2.isScanRunning()) {
                        return;
                    }
                    Dialog dialog2 = main2.permissionDialog;
                    if (dialog2 != null ? dialog2.isShowing() : false) {
                        return;
                    }
                    // Only entries that FileEntry.isApkFile accepts get a quarantine dialog; for
                    // any other entry the click does nothing.
                    if (FileEntry.isApkFile(this.item.getShortApkInfo())) {
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder2 = new androidx.appcompat.app.AlertDialog.Builder(main2);
                        dialogBuilder2.setTitle(R.string.scan_quarantine_title);
                        dialogBuilder2.setMessage(main2.getString(R.string.scan_quarantine_message, new Object[]{this.item.getShortApkInfo().info.appName}));
                        dialogBuilder2.setNegativeButton(17039360, null);
                        dialogBuilder2.setPositiveButton(R.string.scan_quarantine_action, new ScanDialogClickListener(1, main2, this.item));
                        main2.permissionDialog = dialogBuilder2.create();
                        main2.permissionDialog.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                ChangesAdapter changesAdapter = this.holder.adapter;

                // This branch skips the ready, result and running checks and needs no
                // MainScanActivity, so it works even while a scan runs.
                changesAdapter.context.startActivity(new Intent(changesAdapter.context, QuarantineActivity.class).putExtra("initial_search", this.item.getShortApkInfo().info.packageName));

        }
    }
}
