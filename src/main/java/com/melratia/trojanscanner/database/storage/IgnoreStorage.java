/*
 * Manages ignore-list entries by delegating to IgnoreListApkDatabaseHelper. ApkDatabaseHelper is
 * used only to delete the apk row when an entry is removed. The app component sets both helpers in
 * the constructor.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.IgnoreListApkDatabaseHelper;
import com.melratia.trojanscanner.model.Ignore1;

import javax.inject.Inject;

public class IgnoreStorage implements IIgnoreStorage {

    @Inject
    ApkDatabaseHelper mApkDatabaseHelper;

    @Inject
    IgnoreListApkDatabaseHelper mIgnoreListApkDatabaseHelper;

    public IgnoreStorage() {
        // Until this returns, both helper fields are null and any method call would throw
        // NullPointerException.
        App.getAppComponent().inject(this);
    }

    @Override
    public void addItemToIgnoreList(Ignore1 ignore) {
        mIgnoreListApkDatabaseHelper.saveIgnoreObject(ignore);
    }

    @Override
    public void removeItemFromIgnoreList(Long apkId) {
        // Removes the ignore entry first, then the apk row with the same id; these are separate
        // calls, so if the second throws, the ignore entry is already gone.
        mIgnoreListApkDatabaseHelper.deleteIgnoreObject(apkId);
        mApkDatabaseHelper.deleteApk(apkId);
    }

    @Override
    public Long getTimestampByApkId(Long apkId) {
        return mIgnoreListApkDatabaseHelper.getTimestampByApkId(apkId);
    }
}
