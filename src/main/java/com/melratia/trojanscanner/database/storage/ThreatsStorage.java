/*
 * Reads a threat by apk id and saves threats by delegating to ThreatsDatabaseHelper; the app
 * component sets both helper fields in the constructor.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;
import com.melratia.trojanscanner.model.Threat1;

import javax.inject.Inject;

public class ThreatsStorage implements IThreatsStorage {

    @Inject
    ApkDatabaseHelper mApkDatabaseHelper;

    @Inject
    ThreatsDatabaseHelper mThreatsDatabaseHelper;

    public ThreatsStorage() {
        // Must complete before either method runs, since both dereference mThreatsDatabaseHelper.
        App.getAppComponent().inject(this);
    }

    @Override
    public Threat1 getThreatByApkId(Long apkId) {
        return mThreatsDatabaseHelper.getThreatByApkId(apkId);
    }

    @Override
    public void saveThreatObject(Threat1 threat) {
        mThreatsDatabaseHelper.saveThreat(threat);
    }
}
