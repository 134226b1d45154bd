package app.records;

import java.util.Objects;


public final class Signature2 {
    public final long rowId;
    public final String hash;
    public final long timeStamp;
    public final String signatureString;

    /**
     * Argument order differs from field order: timeStamp comes second and hash third, so callers
     * must not swap them.
     */
    public Signature2(final long rowId, final long timeStamp, final String hash, final String signatureString) {
        // Both strings are rejected when null, which lets equals and hashCode use them without
        // further checks.
        if (hash == null) {
            throw new NullPointerException();
        }
        if (signatureString == null) {
            throw new NullPointerException();
        }
        this.rowId = rowId;
        this.hash = hash;
        this.timeStamp = timeStamp;
        this.signatureString = signatureString;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Signature2)) {
            return false;
        }
        final Signature2 o = (Signature2)other;
        return this.rowId == o.rowId && Objects.equals(this.hash, o.hash) && this.timeStamp == o.timeStamp && Objects.equals(this.signatureString, o.signatureString);
    }

    @Override
    public final int hashCode() {
        // Longs fold to ints by XORing high and low halves, e.g. 0x1_00000002 gives 3, then
        // combine with multiplier 31.
        long n = this.rowId;
        int hash = (this.hash.hashCode() + (int) (n ^ n >>> 32) * 31) * 31;
        final long n2 = this.timeStamp;
        return (hash + (int) (n2 ^ n2 >>> 32)) * 31 + this.signatureString.hashCode();
    }

    @Override
    public final String toString() {
        // The printed name is "Signature", not the class name.
        final StringBuilder builder = new StringBuilder("Signature(_id=").append(this.rowId).append(", hash=");

        builder.append(this.hash).append(", time_stamp=").append(this.timeStamp).append(", signature_string=");
        return builder.append(this.signatureString).append(')').toString();
    }
}
