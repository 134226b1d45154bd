/*
 * Adds or removes the ignore entry of an installed package and reports whether the final state
 * matches the request. Under ChangeInspector.LOCK it describes the target and acts only on a
 * scanned package name that is not this app. If the listing already matches, it returns true
 * early. Ignoring saves the package's parsed metadata through ShortApkInfoStore and inserts an
 * ignore row keyed by the returned id. Removing deletes the ignore row of each stored record with
 * that package name. The target is then described again to confirm the change.
 */
package com.melratia.trojanscanner.changes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melratia.trojanscanner.parser.ApkMetadataLoader;

import app.records2.FileRecord;
import container.AppContainer;
import database.ShortApkInfoStore;
import app.records.IgnoreRecord;
import com.melratia.trojanscanner.model.ignore.IgnoreQueries;

import java.util.Objects;

import java.util.ArrayList;

public final class IgnoreToggleTask implements ProtectionChangesActivity.BooleanAction {

    public final ProtectionChangesActivity activity;
    public final ChangeItem item;
    /**
     * True asks for the ignore entry to be added, false for it to be removed.
     */
    public final boolean ignored;

    public IgnoreToggleTask(ProtectionChangesActivity activity, ChangeItem item, boolean ignored) {
        this.activity = activity;
        this.item = item;
        this.ignored = ignored;
    }

    @Override
    public final boolean run() {
        Context context = activity.getApplicationContext();
        ChangeItem item = this.item;
        boolean ignored = this.ignored;
        String packageName = item.packageName;
        // Holding the inspector lock keeps the checks, the database writes and the final recheck
        // from interleaving with other code that takes the same lock, such as
        // QuarantineAction.run.
        synchronized (ChangeInspector.LOCK) {
            ChangeDetails change = ChangeInspector.describeTarget(context, packageName);
            if (!change.isFilePath
                    && !change.packageName.isEmpty()
                    && change.isScanned
                    && !change.packageName.equals(context.getPackageName())) {
                // When the listing already equals the request nothing is written; for example
                // ignored true with isListed true returns true at once.
                if (change.isListed == ignored) {
                    return true;
                }
                // Only an installed package backed by a file can be ignored; removing an entry has
                // no such precondition.
                if (ignored && (!change.installed || !change.isFile)) {
                    return false;
                }
                try {
                    if (ignored) {
                        PackageManager packageManager = context.getPackageManager();
                        PackageInfo target = packageManager.getPackageInfo(change.packageName, 0);
                        // A package that resolves but lacks application info or the installed flag
                        // counts as a failure, not as an exception.
                        if (target.applicationInfo == null
                                || (target.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED)
                                        == 0) {
                            return false;
                        }
                        ApkMetadataLoader loader = new ApkMetadataLoader(context);
                        FileRecord record = loader.buildPackageInfo(target.applicationInfo);
                        // Re-read the package to make sure it was not replaced while parsing
                        PackageInfo after = packageManager.getPackageInfo(change.packageName, 0);
                        // Both reads must be the same install and the parsed path must equal the
                        // current sourceDir, so the saved record describes the APK that is
                        // installed now.
                        if (!ChangeInspector.isSameInstall(target, after)
                                || !Objects.equals(
                                        record.info.path, after.applicationInfo.sourceDir)) {
                            return false;
                        }
                        Long apkId = new ShortApkInfoStore(context).save(record);
                        // A null id means the record was not saved, so no ignore row can refer to
                        // it.
                        if (apkId == null) {
                            return false;
                        }
                        // The app's database component holds the ignore_ queries.
                        IgnoreQueries ignoreQueries =
                                AppContainer.from(context.getApplicationContext()).component.ignoreQueries;
                        // An existing timestamp for this id means the package is already ignored,
                        // so no second row is inserted.
                        boolean alreadyIgnored =
                                ignoreQueries.select_timestamp_by_apk_id(apkId)
                                        .executeAsOneOrNull()
                                        != null;
                        if (!alreadyIgnored) {
                            long timestamp = System.currentTimeMillis();
                            IgnoreRecord entry =
                                    new IgnoreRecord(IgnoreRecord.idCounter += 1L, apkId, timestamp);
                            ignoreQueries.insert_row(entry.apkId, entry.timeStamp);
                        }
                    } else {
                        // Stored records are matched on package name here; a null result is
                        // treated as nothing to delete.
                        ArrayList<?> originalFiles = new ShortApkInfoStore(context).searchByName(null);
                        if (originalFiles != null) {
                            for (Object entry : originalFiles) {
                                FileRecord originalFile = (FileRecord) entry;
                                // Every stored record of the package has its ignore row deleted,
                                // so entries tied to older APK records are cleared too.
                                if (change.packageName.equals(originalFile.info.packageName)) {
                                    IgnoreQueries queries =
                                            AppContainer.from(context.getApplicationContext())
                                                    .component.ignoreQueries;
                                    long apkId = originalFile.info.id;
                                    queries.delete_row(apkId);
                                }
                            }
                        }
                    }
                    // Re-describing after the writes is the only success test: the target must
                    // still be scanned and its listing must now equal the request.
                    ChangeDetails after = ChangeInspector.describeTarget(context, packageName);
                    return after.isScanned && after.isListed == ignored;
                } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
