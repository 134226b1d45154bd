/*
 * Contract for ignore-list entries keyed by apk id; IgnoreStorage's removal also deletes the apk
 * record.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.model.Ignore1;

public interface IIgnoreStorage {
    void addItemToIgnoreList(Ignore1 ignore);
    void removeItemFromIgnoreList(Long apkId);
    Long getTimestampByApkId(Long apkId);
}
