/*
 * Value key pairing a long id with a json string, with equality defined on both fields.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

public final class UnsentLogKey {
    public final long id;
    public final String json;

    public UnsentLogKey(String str, long j) {
        // Rejects a null json with NullPointerException, which keeps hashCode safe to call.
        str.getClass();
        this.id = j;
        this.json = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnsentLogKey)) {
            return false;
        }
        UnsentLogKey unsentLogKey = (UnsentLogKey) obj;
        return this.id == unsentLogKey.id && Intrinsics.areEqual(this.json, unsentLogKey.json);
    }

    @Override
    public final int hashCode() {
        long j = this.id;
        // Folds the long id into an int, multiplies it by 31 and adds json's hash. For example,
        // id=2 and json "a" give 62 + 97 = 159.
        return this.json.hashCode() + (((int) (j ^ (j >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Unsent_logs(_id=");
        sb.append(this.id);
        sb.append(", json_log=");
        return sb.append(this.json).append(')').toString();
    }
}
