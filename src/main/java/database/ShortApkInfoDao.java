/*
 * Contract for saving apk info records and finding them by path, name or quarantine status,
 * returning ids, records or lists.
 */
package database;

import app.records2.FileRecord;

import java.util.ArrayList;

public interface ShortApkInfoDao {
    Long save(FileRecord fileRecord);
    
    FileRecord findByPath(String path);

    boolean exists(String packageName, String apkPath);

    Long getIdByPath(String path);

    ArrayList searchByName(String target);

    ArrayList listQuarantined(long indexId);
}
