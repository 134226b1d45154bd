/*
 * Builds the quarantine screen's data: the quarantined file records for the activity's treat
 * timestamp in reversed order, plus a map from each record's path to the quarantine manager's
 * lookup for that path. Both are returned together as a ListMapPair, and a null listing becomes an
 * empty list.
 */
package com.melratia.trojanscanner.activity;

import app.records2.FileRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class QuarantineItemsCallable implements Callable {
    public final QuarantineActivity activity;

    public QuarantineItemsCallable(QuarantineActivity quarantineActivity) {
        this.activity = quarantineActivity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException {
        QuarantineActivity quarantineActivity = this.activity;
        ArrayList list = quarantineActivity.settingsManager.listQuarantined(quarantineActivity.treatTimestamp);
        if (list == null) {
            list = new ArrayList();
        } else {
            // The list is copied so that reversing it does not reorder the list that
            // settingsManager returned.
            list = new ArrayList(list);
        }
        Collections.reverse(list);
        HashMap hashMap = new HashMap();
        for (Object obj : list) {
            // Checked before each record, so a cancelled task stops with InterruptedException
            // instead of finishing its lookups.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            // Records that share a path keep only the last lookup in the map.
            hashMap.put(((FileRecord) obj).info.path, quarantineActivity.quarantineManager.lookup(((FileRecord) obj).info.path));
        }
        return new ListMapPair(list, hashMap);
    }
}
