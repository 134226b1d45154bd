/*
 * Holds one quarantine row's four columns as fixed values with value semantics: two records are
 * equal when all fields match, and a null path equals only another null path.
 */
package quarantine;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value form of one quarantine row. path may be null.
 */
public final class RecordEntity {
    public final long id;

    public final long apkId;

    public final long timeStamp;

    public final String path;

    public RecordEntity(long id, long apkId, long timeStamp, String path) {
        this.id = id;
        this.apkId = apkId;
        this.timeStamp = timeStamp;
        this.path = path;
    }

    @Override
    public final String toString() {
        // The text uses the table's column names, such as _id and time_stamp, rather than the
        // field names.
        return "Quarantine(_id=" + id + ", apk_id=" + apkId + ", time_stamp=" + timeStamp + ", path=" + path + ")";
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with the usual 31 multiplier and a null path adds
        // 0, so equal records always hash alike.
        int result = Long.hashCode(id);
        result = result * 31 + Long.hashCode(apkId);
        result = result * 31 + Long.hashCode(timeStamp);
        return result * 31 + (path == null ? 0 : path.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordEntity)) {
            return false;
        }
        RecordEntity that = (RecordEntity) other;
        return id == that.id && apkId == that.apkId && timeStamp == that.timeStamp
            && Intrinsics.areEqual(path, that.path);
    }
}
