/*
 * Contract for counting, adding and removing ignore entries by apk id.
 */
package database;

import app.records.IgnoreRecord;

public interface IgnoreDao {
    Long countByApkId(Long apkId);

    void insert(IgnoreRecord ignore);

    void deleteByApkId(Long ignoreId);
}
