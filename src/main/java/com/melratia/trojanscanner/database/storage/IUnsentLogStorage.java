/*
 * Stores unsent logs, lists them all, and deletes a single one by its id.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.model.UnsentLogs1;

import java.util.List;

public interface IUnsentLogStorage {
    void saveLog(UnsentLogs1 logs);
    void deleteLogById(long id);

    List<UnsentLogs1> getAllLogs();
}
