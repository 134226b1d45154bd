/*
 * Saves, finds and deletes threat records linked to an apk id in the threat table of the shared
 * database, converting rows to Threat1 objects.
 */
package com.melratia.trojanscanner.database.delight.helper;

import android.content.Context;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.TrojanScannerDatabaseSingleton;
import com.melratia.trojanscanner.model.Threat1;
import com.melratia.trojanscanner.model.threat.Threat;

import java.util.List;

public class ThreatsDatabaseHelper {

    TrojanScannerDatabase database;

    public ThreatsDatabaseHelper(Context context) {
        App.getAppComponent().inject(this);
        database = TrojanScannerDatabaseSingleton.getInstance(context).getDatabase();
    }

    /**
     * Several rows may match an apk id; only the first row in the query's order is returned, and
     * null when there are none.
     */
    public Threat1 getThreatByApkId(Long apkId) {
        List<Threat> resultList = database.getThreatQueries().select_by_apk_id(apkId).executeAsList();
        Threat threat;
        Threat1 threatItem;
        if (resultList.isEmpty()) {
            return null;
        } else {
            threat = resultList.get(0);
            threatItem = new Threat1(threat.get_id(), threat.getApk_id(), threat.getThreat_rule(), threat.getThreat_level());
            return threatItem;
        }
    }

    /**
     * The record id is not passed; only the apk id, rule and level are written.
     */
    public void saveThreat(Threat1 threat) {
        database.getThreatQueries().insert_row(
                threat.getApkId(),
                threat.threat_rule(),
                threat.threat_level()
        );
    }

    /**
     * Removes every threat row for this apk id at once.
     */
    public void deleteThreatByApkId(Long apkId){
        database.getThreatQueries().delete_row_by_apk_id(apkId);
    }
}
