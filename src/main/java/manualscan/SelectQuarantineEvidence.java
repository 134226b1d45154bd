/*
 * Holds one row of selectQuarantineEvidence: the quarantine entry's _id and path, plus its source
 * APK's hash, type and package name under the query's source_ aliases. equals and hashCode follow
 * constructor order. path is the only field either of them accepts as null, while a null
 * sourceHash or sourceId makes hashCode throw NullPointerException.
 */
package manualscan;

import kotlin.jvm.internal.Intrinsics;

public final class SelectQuarantineEvidence {
    public final String sourceHash;

    public final long id;

    public final String path;

    public final long sourceType;

    /**
     * Read from short_apk_info.package_name, renamed source_id in the SQL.
     */
    public final String sourceId;

    public SelectQuarantineEvidence(long id, String path, String sourceHash, long sourceType, String sourceId) {
        this.id = id;
        this.path = path;
        this.sourceHash = sourceHash;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SelectQuarantineEvidence(_id=").append(id).append(", path=").append(path)
            .append(", source_hash=").append(sourceHash).append(", source_type=").append(sourceType).append(", source_id=").append(sourceId).append(')').toString();
    }

    @Override
    public final int hashCode() {
        long idValue = id;
        String pathValue = path;
        // id is folded by XOR of its halves and a null path adds 0, then the chain continues
        // through sourceHash, sourceType and sourceId.
        int result = (((int)(idValue ^ (idValue >>> 32))) * 31 + ((pathValue == null) ? 0 : pathValue.hashCode())) * 31;
        result = (sourceHash.hashCode() + result) * 31;
        return sourceId.hashCode() + (result + (int)(sourceType ^ (sourceType >>> 32))) * 31;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SelectQuarantineEvidence)) {
            return false;
        }

        SelectQuarantineEvidence that = (SelectQuarantineEvidence) other;
        if (id != that.id || !Intrinsics.areEqual(path, that.path) || !sourceHash.equals(that.sourceHash)
            || sourceType != that.sourceType || !sourceId.equals(that.sourceId)) {
            return false;
        }

        return true;
    }
}
