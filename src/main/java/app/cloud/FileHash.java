/*
 * Value pair of an md5 string and a byte size: the unit sent in cloud lookup requests and echoed
 * back in the replies. Equality and hashing use both fields, so the same digest with a different
 * size counts as a different item.
 */
package app.cloud;


public final class FileHash {

    public final String md5;
    public final long size;

    public FileHash(String str, long j) {
        this.md5 = str;
        this.size = j;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileHash)) {
            return false;
        }
        FileHash other = (FileHash) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.md5, other.md5)) {
            return false;
        }
        if (this.size != other.size) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 31 times the md5 hash, plus the long size with its high and low halves XORed; md5 must
        // be non-null here.
        int hashCode = this.md5.hashCode() * 31;
        long j = this.size;
        return hashCode + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        String md5 = this.md5;
        long j = this.size;
        StringBuilder sb = new StringBuilder("Item(md5=");
        sb.append(md5);
        sb.append(", size=");
        sb.append(j);
        sb.append(")");
        return sb.toString();
    }
}
