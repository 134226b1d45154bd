/*
 * Saves, lists and deletes unsent logs by forwarding to an UnsentLogDatabaseHelper that the app
 * component sets in the constructor.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.delight.helper.UnsentLogDatabaseHelper;
import com.melratia.trojanscanner.model.UnsentLogs1;

import java.util.List;

import javax.inject.Inject;

public class UnsentLogStorage implements IUnsentLogStorage {

    @Inject
    UnsentLogDatabaseHelper mUnsentLogsDatabaseHelper;

    public UnsentLogStorage() {
        // Until this returns the helper is null, so the constructor must finish before any other
        // call.
        App.getAppComponent().inject(this);
    }

    @Override
    public void saveLog(UnsentLogs1 logs) {
        mUnsentLogsDatabaseHelper.saveUnsentLog(logs);
    }

    @Override
    public void deleteLogById(long id) {
        // Takes a primitive long, so callers cannot pass null here, unlike the Long ids used by
        // the other storages.
        mUnsentLogsDatabaseHelper.deleteLogById(id);
    }

    @Override
    public List<UnsentLogs1> getAllLogs() {
        return mUnsentLogsDatabaseHelper.getUnsentLogs();
    }
}
