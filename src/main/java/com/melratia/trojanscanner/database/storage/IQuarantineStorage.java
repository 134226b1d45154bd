/*
 * Contract for quarantine records keyed by apk id. In QuarantineStorage, deleteQuarantinedApkById
 * also removes the apk's threat and apk records, not only the quarantine entry.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.model.Quarantine1;

import java.util.List;

public interface IQuarantineStorage {
    void saveQuarantineObject(Quarantine1 quarantine);

    void deleteQuarantinedApkById(Long apkId);

    Quarantine1 getQuarantineObjectByApkId(long apkId);

    String getQuarantinedApkPath(Long apkId);

    Long getTimestampByApkId(Long apkId);

    List<Quarantine1> getRemovalQuarantineList(long amountOfDays);
}
