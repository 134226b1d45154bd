/*
 * Reads a threat record by apk id and saves threat records.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.model.Threat1;

public interface IThreatsStorage {
    Threat1 getThreatByApkId(Long apkId);

    void saveThreatObject(Threat1 threat);
}
