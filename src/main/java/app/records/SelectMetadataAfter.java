/*
 * Holds one immutable row of five values (an id, a hash, a time stamp, a character count and a
 * first text chunk), with value-based equality, hashing and a readable form.
 */
package app.records;

import kotlin.jvm.internal.Intrinsics;


public final class SelectMetadataAfter {
    public final long rowId;
    public final String hash;
    public final long timeStamp;
    public final long characterCount;
    public final String firstChunk;

    public SelectMetadataAfter(long rowId, String hash, long timeStamp, long characterCount, String firstChunk) {
        // Only hash is checked for null; a null hash throws NullPointerException before any field
        // is set.
        if (hash == null) {
            throw new NullPointerException();
        } else {
            this.rowId = rowId;
            this.hash = hash;
            this.timeStamp = timeStamp;
            this.characterCount = characterCount;
            this.firstChunk = firstChunk;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectMetadataAfter o) || this.rowId != o.rowId || !Intrinsics.areEqual(this.hash, o.hash) || this.timeStamp != o.timeStamp || this.characterCount != o.characterCount || !this.firstChunk.equals(o.firstChunk)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long n = rowId;
        // Fields are folded in declaration order with multiplier 31, each long reduced to an int
        // by xoring its high and low halves; e.g. rowId 1 contributes 1 * 31 = 31 before
        // hash.hashCode() is added.
        int hash = (this.hash.hashCode() + ((int) (n ^ n >>> 32) * 31)) * 31;
        final long n2 = this.timeStamp;
        hash = (hash + (int) (n2 ^ n2 >>> 32)) * 31;
        final long n3 = this.characterCount;
        hash = (hash + (int) (n3 ^ n3 >>> 32)) * 31;
        return hash + this.firstChunk.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder prefix=new StringBuilder("SelectMetadataAfter(_id=").append(rowId).append(", hash=");
        final StringBuilder builder=prefix.append(hash).append(", time_stamp=").append(timeStamp).append(", character_count=").append(characterCount).append(", first_chunk=");
        return builder.append(firstChunk).append(')').toString();
    }
}
