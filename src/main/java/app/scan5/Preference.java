/*
 * Immutable pair of a key and a Long value, with value-based equality, hashing and toString.
 */
package app.scan5;

public final class Preference {
    public final String key;
    public final Long value;

    public Preference(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Preference) {
                Preference other = (Preference) o;
                // Assumes key and value are non-null: equals and hashCode call methods on both, so
                // a null field throws NullPointerException.
                if (key.equals(other.key) && value.equals(other.value)) {
                    return true;
                }
            }
            return false;
        }
         return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the key hash plus the value hash.
        int h = key.hashCode() * 31;
        return value.hashCode() + h;
    }

    @Override
    public final String toString() {
        return "Preference(key=" + key + ", value=" + value + ")";
    }
}
