/*
 * Stores and reads quarantine records, each holding its own id, an apk id, a timestamp and a path,
 * in the quarantine table of the shared database. Reads turn the generated Quarantine rows into
 * Quarantine1 objects. Lookups by apk id give null when no record exists, and the removal list
 * gives null rather than an empty list.
 */
package com.melratia.trojanscanner.database.delight.helper;

import android.content.Context;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.TrojanScannerDatabaseSingleton;
import com.melratia.trojanscanner.model.Quarantine1;
import com.melratia.trojanscanner.model.quarantine.Quarantine;
import com.melratia.trojanscanner.model.quarantine.Select_path;

import java.util.ArrayList;
import java.util.List;

public class QuarantineListApkDatabaseHelper {

    TrojanScannerDatabase database;

    public QuarantineListApkDatabaseHelper(Context context) {
        App.getAppComponent().inject(this);
        database = TrojanScannerDatabaseSingleton.getInstance(context).getDatabase();
    }


    /**
     * Returns null when the apk has no quarantine record. Otherwise it copies all four columns,
     * including the record's own id.
     */
    public Quarantine1 getQuarantineObjectByApkId(Long apkId) {
        Quarantine quarantine = database.getQuarantineQueries().select_by_apk_id(apkId).executeAsOneOrNull();
        Quarantine1 quarantineItem;
        if (quarantine == null) {
            return null;
        } else {
            quarantineItem = new Quarantine1(quarantine.get_id(), quarantine.getApk_id(), quarantine.getTime_stamp(), quarantine.getPath());
            return quarantineItem;
        }

    }

    public void deleteQuarantineObjectByApkId(Long apkId) {
        database.getQuarantineQueries().delete_row(apkId);
    }

    /**
     * Only the apk id, timestamp and path are written; the record's own id is not passed to the
     * insert.
     */
    public void saveQuarantineObject(Quarantine1 quarantineObject) {
        database.getQuarantineQueries().insert_row(quarantineObject.apk_id(), quarantineObject.getTimestamp(), quarantineObject.path());
    }

    public String getQuarantinedApkPath(Long apkId) {
        Select_path selectPath = database.getQuarantineQueries().select_path(apkId).executeAsOneOrNull();
        return selectPath.getPath();
    }

    /**
     * Null when the apk has no quarantine record.
     */
    public Long getTimestampByApkId(Long apkId) {
        return database.getQuarantineQueries().select_timestamp_by_apk_id(apkId).executeAsOneOrNull();
    }

    /**
     * The timestamp goes unchanged to select_removal_list, and that query chooses which records
     * are returned. The list is built first and only then swapped for null if it turned out empty.
     */
    public List<Quarantine1> getRemovalQuarantineList(long timestamp) {
        List<Quarantine> quarantineList = database.getQuarantineQueries().select_removal_list(timestamp).executeAsList();
        List<Quarantine1> quarantineItems = new ArrayList<>();
        for (Quarantine quarantine : quarantineList) {
            Quarantine1 quarantineItem = new Quarantine1(quarantine.get_id(),
                    quarantine.getApk_id(),
                    quarantine.getTime_stamp(),
                    quarantine.getPath());
            quarantineItems.add(quarantineItem);
        }
        if (quarantineItems.isEmpty()) {
            return null;
        } else {
            return quarantineItems;
        }

    }


}
