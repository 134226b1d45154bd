package database;

import app.dispatch2.TaggedDispatcher;

/**
 * Stores and removes the ignore_ rows that mark an apk as ignored.
 */
public interface IgnoreDao {
    Long countByApkId(Long apkId);

    void insert(TaggedDispatcher ignore);

    void deleteByApkId(Long ignoreId);
}
