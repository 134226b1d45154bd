/*
 * Manages quarantined apks. Reads and writes go to QuarantineListApkDatabaseHelper, while deletion
 * also clears the matching threat and apk rows through ThreatsDatabaseHelper and
 * ApkDatabaseHelper. The app component sets all three helpers during construction, and every
 * method uses those same instances.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.QuarantineListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;
import com.melratia.trojanscanner.model.Quarantine1;

import java.util.List;

import javax.inject.Inject;

public class QuarantineStorage implements IQuarantineStorage {

    @Inject
    ApkDatabaseHelper mApkDatabaseHelper;

    @Inject
    QuarantineListApkDatabaseHelper mQuarantineListApkDatabaseHelper;

    @Inject
    ThreatsDatabaseHelper mThreatsDatabaseHelper;

    public QuarantineStorage() {
        // Until this returns, the helper fields are null and any method call would throw
        // NullPointerException.
        App.getAppComponent().inject(this);
    }

    @Override
    public void saveQuarantineObject(Quarantine1 quarantine) {
        mQuarantineListApkDatabaseHelper.saveQuarantineObject(quarantine);
    }

    @Override
    public void deleteQuarantinedApkById(Long apkId) {
        // Deletes in this order, all by the same apkId: quarantine entry, threat, apk. Each delete
        // is a separate call, so if one throws, the earlier deletes have already happened and the
        // later ones are skipped.
        mQuarantineListApkDatabaseHelper.deleteQuarantineObjectByApkId(apkId);
        mThreatsDatabaseHelper.deleteThreatByApkId(apkId);
        mApkDatabaseHelper.deleteApk(apkId);
    }

    @Override
    public String getQuarantinedApkPath(Long apkId) {
        return mQuarantineListApkDatabaseHelper.getQuarantinedApkPath(apkId);
    }

    @Override
    public Long getTimestampByApkId(Long apkId) {
        return mQuarantineListApkDatabaseHelper.getTimestampByApkId(apkId);
    }

    @Override
    public List<Quarantine1> getRemovalQuarantineList(long amountOfDays) {
        // amountOfDays goes to the helper unchanged; this class does no date arithmetic.
        return mQuarantineListApkDatabaseHelper.getRemovalQuarantineList(amountOfDays);
    }

    @Override
    public Quarantine1 getQuarantineObjectByApkId(long apkId) {
        return mQuarantineListApkDatabaseHelper.getQuarantineObjectByApkId(apkId);
    }

}
