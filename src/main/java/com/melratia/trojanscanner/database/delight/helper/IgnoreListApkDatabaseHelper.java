/*
 * Adds, looks up and removes ignore-list entries, each pairing an apk id with a timestamp, in the
 * ignore table of the shared database.
 */
package com.melratia.trojanscanner.database.delight.helper;

import android.content.Context;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.TrojanScannerDatabaseSingleton;
import com.melratia.trojanscanner.model.Ignore1;

public class IgnoreListApkDatabaseHelper {

    TrojanScannerDatabase database;

    public IgnoreListApkDatabaseHelper(Context context) {
        App.getAppComponent().inject(this);
        database = TrojanScannerDatabaseSingleton.getInstance(context).getDatabase();
    }

    public void saveIgnoreObject(Ignore1 ignoreObject) {
        database.getIgnoreQueries().insert_row(ignoreObject.getApkId(), ignoreObject.getTimestamp());
    }

    /**
     * Looks up the ignore row's own id for this apk first and deletes only when one is found.
     * Removing an apk that was never ignored therefore does nothing.
     */
    public void deleteIgnoreObject(Long apkId) {
        Long id = database.getIgnoreQueries().select_id(apkId).executeAsOneOrNull();
        database.getIgnoreQueries().select_all().executeAsList();
        if (id != null) {
            database.getIgnoreQueries().delete_row(id);
        }
    }

    /**
     * Null when the apk has no ignore entry.
     */
    public Long getTimestampByApkId(Long apkId) {
        return database.getIgnoreQueries().select_timestamp_by_apk_id(apkId).executeAsOneOrNull();
    }


}
