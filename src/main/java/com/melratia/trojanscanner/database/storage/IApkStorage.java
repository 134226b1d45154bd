/*
 * Contract for apk records looked up by id, file path or package name, plus quarantine and ignore
 * queries filtered by a type string; ApkStorage implements it by delegation.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.model.ShortApkInfo1;

import java.util.List;

public interface IApkStorage {
    Long saveApk(ShortApkInfo1 shortApkInfo);

    ShortApkInfo1 getApkByPath(String apkPath);

    Long getApkIdByPath(String apkPath);

    List<ShortApkInfo1> getAllQuarantinedItems(String type, long timeLimit);

    List<ShortApkInfo1> getAllIgnoredItems(String type);

    boolean isFileInQuarantineList(String filePath);

    boolean isApkInQuarantineList(String type, String filePath);

    List<ShortApkInfo1> getAllQuarantinedItemsByDate(long oldestTimestamp, long youngestTimestamp);

    /**
     * ApkStorage uses this parameter, named type here, as a package name.
     */
    ShortApkInfo1 getApkByPackageName(String type);
}
