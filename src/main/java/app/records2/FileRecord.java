/*
 * Wraps a ShortApkInfo built from the given fields, and create draws each new id from a static
 * counter shared by all callers.
 */
package app.records2;

import app.apkinfo.ShortApkInfo;

public final class FileRecord {
    /**
     * Starts at -1 so that the first create yields id 0.
     */
    public static long idCounter = -1L;

    public final ShortApkInfo info;

    public FileRecord(long id, String packageName, String appName, String shortName, String source, String artifact, String versionName, long sessionId, Long timestamp, long handleId, byte[] handleBlob) {
        this.info = new ShortApkInfo(id, packageName, appName, shortName, source, artifact, versionName, sessionId, timestamp, handleId, handleBlob);
    }

    public static FileRecord create(String packageName, String appName, String shortName, String source, String artifact, String versionName, long sessionId, Long timestamp, long handleId, byte[] handleBlob) {
        // Pre-increment before use: the first call passes 0 and the second passes 1.
        ++idCounter;
        return new FileRecord(idCounter, packageName, appName, shortName, source, artifact, versionName, sessionId, timestamp, handleId, handleBlob);
    }
}
