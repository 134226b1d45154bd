/*
 * Queues JSON log strings in the unsent logs table of the shared database, lists them with their
 * row ids and deletes them one id at a time.
 */
package com.melratia.trojanscanner.database.delight.helper;

import android.content.Context;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.TrojanScannerDatabaseSingleton;
import com.melratia.trojanscanner.model.UnsentLogs1;
import com.melratia.trojanscanner.model.unsentlogs.Unsent_logs;

import java.util.ArrayList;
import java.util.List;

public class UnsentLogDatabaseHelper {

    TrojanScannerDatabase database;

    public UnsentLogDatabaseHelper(Context context) {
        App.getAppComponent().inject(this);
        database = TrojanScannerDatabaseSingleton.getInstance(context).getDatabase();
    }

    /**
     * Only the JSON text is written; the row id comes from the insert.
     */
    public void saveUnsentLog(UnsentLogs1 unsendLog) {
        database.getUnsentLogsQueries().insert_row(unsendLog.json_log());
    }

    /**
     * Returns null when the table is empty. Each item keeps its row id so it can later be passed
     * to deleteLogById.
     */
    public List<UnsentLogs1> getUnsentLogs() {
        List<Unsent_logs> resultList = database.getUnsentLogsQueries().select_all().executeAsList();

        if (resultList.isEmpty()) {
            return null;
        } else {
            List<UnsentLogs1> unsentLogsList = new ArrayList<>();
            for (Unsent_logs log : resultList) {
                UnsentLogs1 unsentLog = new UnsentLogs1(log.get_id(), log.getJson_log());
                unsentLogsList.add(unsentLog);
            }
            return unsentLogsList;
        }
    }

    /**
     * Takes a primitive long, so the caller must unbox a non-null id from the UnsentLogs1 it read.
     */
    public void deleteLogById(long id) {
        database.getUnsentLogsQueries().delete_row(id);
    }
}
