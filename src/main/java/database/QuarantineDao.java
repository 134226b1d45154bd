package database;

import app.records2.ReportRecord;

import java.util.ArrayList;

/**
 * Stores, lists and removes quarantine entries tied to short_apk_info ids.
 */
public interface QuarantineDao {

    void insert(ReportRecord reportRecord);

    void delete(ReportRecord quarantine);

    ArrayList listByApkId(long apkId);

    void deleteByPath(String path);

    Long findIdByApkId(Long apkId);

    /** Quarantine time of the apk stored under this path, or null. */
    Long lookup(String path);
}
