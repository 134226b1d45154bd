/*
 * Holds an UnsentLogKey built from a package name and a timestamp.
 */
package app.records2;

import app.util2.UnsentLogKey;

public final class PackageRecord {

    public static long idCounter = -1L;
    public final UnsentLogKey key;

    public PackageRecord(String packageName, long timestamp) {
        this.key = new UnsentLogKey(packageName, timestamp);
    }
}
