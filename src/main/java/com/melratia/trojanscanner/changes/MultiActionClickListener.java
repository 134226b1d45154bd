/*
 * Click handler with two sources: the changes list, through the first constructor, which always
 * sets mode 0, and the auto-scan store, whose constructor takes the mode directly. Mode 0 opens
 * the exclusion dialog, the APK file screen or the system app-details screen for a change row.
 * Mode 1 runs a supplied runnable or flips a row's details toggle. Any other mode opens app
 * details for a package or, if it is not installed, rebinds the settings entry and tells the user.
 * The target, item and view fields hold different types per mode.
 */
package com.melratia.trojanscanner.changes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.ApkFileActivity;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int typeSuccess;
    public final Object target, item, view;
    public final boolean flag;
    
    
    /**
     * item holds the row and view its details; flag true sends the click to the exclusion dialog
     * with false, the value ChangeContext passes for a listed item.
     */
    public MultiActionClickListener(ChangesAdapter changesAdapter,boolean b, ChangeItem changeItem, ChangeDetails changeDetails) {
        typeSuccess = 0;
        target = changesAdapter;
        flag = b;
        item = changeItem;
        view = changeDetails;
    }
    
    /**
     * Here item is a Runnable for mode 1 or a package name for other modes, and view is the row
     * view.
     */
    public MultiActionClickListener(autoscan.AutoScanStore autoScanStore, Object runnable,View itemView,boolean off,int v) {
        typeSuccess = v;
        target = autoScanStore;
        item = runnable;
        view = itemView;
        flag = off;
    }
    @Override
    public void onClick(View v) {
        switch (typeSuccess) {
            case 0:
                ChangesAdapter adapter = (ChangesAdapter) target;
                ChangeItem item1 = (ChangeItem) item;
                ChangeDetails details = (ChangeDetails) view;
                ProtectionChangesActivity activity = (ProtectionChangesActivity) adapter.context;
                Intent intent2 = null;
                if (flag) {
                    int i = ProtectionChangesActivity.DEFAULT_FLAGS;
                    activity.showExclusionDialog(item1, false);
                } else if (details != null && details.isFilePath) {
                    activity.startActivity(new Intent(activity, ApkFileActivity.class));
                } else {
                    String packageName = item1.packageName;
                    int i2 = ProtectionChangesActivity.DEFAULT_FLAGS;
                    // Only installed packages can open their system details screen
                    if (!(packageName == null || packageName.isEmpty() || packageName.startsWith("/") || packageName.startsWith("file:/"))) {
                        try {
                            // The package must be found with its installed flag set before an
                            // intent is built.
                            boolean isInstalled = (activity.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_INSTALLED) != 0 ? true : false;
                            if (isInstalled) {
                                intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
                            }
                        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                        }
                    }
                    // Example: packageName "/data/app.apk" skips the lookup, so the toast shows
                    // and the changes reload.
                    if (intent2 == null) {
                        activity.showToast((int) R.string.changes_action_unavailable);
                        activity.loadChanges();
                    } else {
                        try {
                            activity.startActivity(intent2);
                        } catch (ActivityNotFoundException | SecurityException ignored) {
                            activity.showToast((int) R.string.changes_action_unavailable);
                        }
                    }
                }
                break;
            case 1:
                autoscan.AutoScanStore autoScanStore = (autoscan.AutoScanStore) target;
                Runnable runnable = (Runnable) item;
                View itemView = (View) view;
                // A null runnable falls back to flipping the details toggle, passing the opposite
                // of flag.
                if (runnable != null) {
                    runnable.run();
                    break;
                } else {
                    autoScanStore.bindDetailsToggle(itemView,!flag,null);
                }
                break;
            default:
                autoscan.AutoScanStore autoScanStore2 = (autoscan.AutoScanStore) target;
                String str = (String) item;
                View itemView1 = (View) view;
                // The store's prefs field is cast to Context, so it must hold one for this mode.
                Context context = (Context) autoScanStore2.prefs;
                boolean installed = false;
                try {
                    if ((context.getPackageManager().getApplicationInfo(str, 0).flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                        installed = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (installed) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", str, null));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException | SecurityException ignored) {
                        Toast.makeText(context, (int) R.string.auto_scan_app_unavailable, 0).show();
                    }
                } else {
                    // For a missing app the entry is rebound with the current flag before the
                    // short toast (length 0) appears.
                    autoScanStore2.bindSettingsEntry(itemView1,str,flag);
                    Toast.makeText(context, (int) R.string.auto_scan_app_missing, 0).show();
                }
                break;
        }
    }
}
