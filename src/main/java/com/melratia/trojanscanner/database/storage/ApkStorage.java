/*
 * Exposes apk records and their quarantine and ignore lookups by forwarding each call unchanged to
 * one ApkDatabaseHelper. The app component fills that helper during construction, so an instance
 * is ready once its constructor returns. Every method then reads or writes through that same
 * helper, with no caching, validation or null handling of its own.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.model.ShortApkInfo1;

import java.util.List;

import javax.inject.Inject;

public class ApkStorage implements IApkStorage {

    @Inject
    ApkDatabaseHelper mApkDatabaseHelper;

    public ApkStorage() {
        // Must finish before any method runs, since every method dereferences mApkDatabaseHelper
        // and would throw NullPointerException while it is unset.
        App.getAppComponent().inject(this);
    }

    @Override
    public Long saveApk(ShortApkInfo1 item) {
        return mApkDatabaseHelper.saveApk(item);
    }

    @Override
    public ShortApkInfo1 getApkByPath(String path) {
        return mApkDatabaseHelper.getApkByPath(path);
    }

    @Override
    public Long getApkIdByPath(String path) {
        // Forwards to the helper's getApkId under a different name.
        return mApkDatabaseHelper.getApkId(path);
    }

    @Override
    public List<ShortApkInfo1> getAllQuarantinedItems(String type, long from) {
        // The from argument is passed through as is; the interface names it timeLimit.
        return mApkDatabaseHelper.getQuarantineApkList(type, from);
    }

    @Override
    public List<ShortApkInfo1> getAllIgnoredItems(String type) {
        return mApkDatabaseHelper.getIgnoreApkList(type);
    }

    @Override
    public boolean isFileInQuarantineList(String filePath) {
        return mApkDatabaseHelper.isFileInQuarantineList(filePath);
    }

    @Override
    public boolean isApkInQuarantineList(String type, String filePath) {
        return mApkDatabaseHelper.isApkInQuarantineList(type, filePath);
    }

    @Override
    public List<ShortApkInfo1> getAllQuarantinedItemsByDate(long oldestTimestamp, long youngestTimestamp) {
        return mApkDatabaseHelper.getAllQuarantinedItemsByDate(oldestTimestamp, youngestTimestamp);
    }

    @Override
    public ShortApkInfo1 getApkByPackageName(String packageName) {
        // The helper, not this class, decides what comes back when no apk has this package name.
        return mApkDatabaseHelper.getApkByPackageName(packageName);
    }
}
