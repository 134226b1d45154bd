/*
 * Handles quarantine on the changes screen in two roles. As a result consumer, it turns a change
 * event into UI. That is an admin dialog for origin kind 1, an uninstall activity launch when the
 * event carries an intent, or otherwise a toast followed by a reload. As a background action, it
 * re-describes the target under ChangeInspector.LOCK and requires the path, record id and hash to
 * be unchanged. The file must then pass the storage and MD5 checks before it is deleted, and a
 * path-less quarantine row is added unless one already exists.
 */
package com.melratia.trojanscanner.changes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.util.ResultConsumer;

import app.jalrovan.CompatHelper;
import container.AppContainer;
import com.melratia.trojanscanner.model.quarantine.Quarantine;
import com.melratia.trojanscanner.model.quarantine.QuarantineQueries;
import app.scan.utils.AlertDialogBuilder;
import app.scan7.ScanSupport;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * state is a ChangeItem when accept runs and a ChangeDetails when run runs. run deletes a
 * verified file path and records it in quarantine, and accept reacts to a change event.
 */
public final class QuarantineAction implements ProtectionChangesActivity.BooleanAction, ResultConsumer {

    public final ProtectionChangesActivity activity;
    /**
     * Passing the type meant for the other role makes the cast in accept or run throw
     * ClassCastException.
     */
    public final Object state;

    public QuarantineAction(ProtectionChangesActivity activity, Object state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void accept(Object o) {
        ChangeItem item = (ChangeItem) state;
        ChangeEvent event = (ChangeEvent) o;
        // Kind 1 only shows a dialog whose positive button hands the item to
        // AdminGrantClickListener; nothing is launched here.
        if (event.origin.kind == 1) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
            dialog.setTitle(R.string.changes_action_admin_title);
            dialog.setMessage(
                    activity.getString(R.string.changes_action_admin_message, item.title));
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(
                    R.string.changes_action_admin_manage,
                    new AdminGrantClickListener(activity, item));
            activity.dialog = dialog.create();
            activity.dialog.show();
            return;
        }
        Intent intent = event.intent;
        if (intent != null) {
            try {
                // Set just before launching and cleared if the launch throws, so it stays set only
                // when an uninstall activity was actually started.
                activity.uninstallTarget = item.packageName;
                // EXTRA_RETURN_RESULT asks the started activity to report a result code back
                // through onActivityResult.
                activity.startActivityForResult(
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true), 2191);
            } catch (ActivityNotFoundException | SecurityException ignored) {
                activity.uninstallTarget = null;
                activity.showToast(R.string.changes_action_unavailable);
            }
            return;
        }
        ChangeDetails change = event.change;
        // An installed app with no backing file gets the missing-app message; every other case,
        // including not installed, gets the unavailable message.
        int message =
                (change.installed && !change.isFile)
                        ? R.string.auto_scan_app_missing
                        : R.string.changes_action_unavailable;
        activity.showToast(message);
        // Only this branch reloads the list; the dialog and intent branches return before reaching
        // it.
        activity.loadChanges();
    }

    @Override
    public boolean run() {
        Context context = activity.getApplicationContext();
        ChangeDetails change = (ChangeDetails) state;
        // These checks use only the stored snapshot and run before the lock is taken.
        if (change == null
                || !change.isFilePath
                || !change.isVerified
                || change.record == null) {
            return false;
        }
        synchronized (ChangeInspector.LOCK) {
            try {
                ChangeDetails current = ChangeInspector.describeTarget(context, change.input);
                // The fresh description must match the snapshot on path, record id and hash, so a
                // file that was replaced or re-recorded since the snapshot is left alone.
                if (!current.isFilePath
                        || current.record == null
                        || !current.installed
                        || !Objects.equals(current.filePath, change.filePath)
                        || current.record.info.id != change.record.info.id
                        || !Objects.equals(current.record.info.hash, change.record.info.hash)) {
                    return false;
                }
                File source = new File(change.filePath);
                // The file must also be readable with storage permission, sit in public storage
                // and still match the stored MD5; then it is deleted.
                if (!CompatHelper.hasStoragePermission(context)
                        || !CompatHelper.isPublicStorageFile(context, source)
                        || !ScanSupport.verifyMd5(source, change.record.info.hash)
                        || !source.delete()) {
                    // Also reached when delete returns false, so a quarantine row is written only
                    // after the file was actually removed.
                    return false;
                }
                QuarantineQueries queries =
                        AppContainer.from(context.getApplicationContext()).component.quarantineQueries;
                long apkId = current.record.info.id;
                // Any row for this id with a null path ends the search with true, so repeated runs
                // do not add a second path-less row.
                Iterator<Quarantine> records = queries.select_by_apk_id(apkId).executeAsList().iterator();
                while (records.hasNext()) {
                    // A record without a path already exists for this APK
                    if (records.next().getPath() == null) {
                        return true;
                    }
                }
                long timestamp = System.currentTimeMillis();
                // Stored with a null path, the same shape the loop above looks for.
                queries.insert_row(apkId, timestamp, null);
                return true;
            } catch (IOException | RuntimeException ignored) {
                return false;
            }
        }
    }
}
