/*
 * Holds a detected threat's type and family names, taken from a cloud verdict. Equality and
 * hashing use both strings.
 */
package app.cloud;


public final class ThreatMatch {

    public final String type;
    public final String family;

    public ThreatMatch(String type, String family) {
        this.type = type;
        this.family = family;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThreatMatch)) {
            return false;
        }
        ThreatMatch other = (ThreatMatch) o;
        // Both fields must be non-null, since equals and hashCode call methods on them;
        // parseVerdicts fills them only from names that matched the name pattern.
        if (!this.type.equals(other.type)) {
            return false;
        }
        if (!this.family.equals(other.family)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.type.hashCode() * 31;
        return this.family.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Match(type=");
        sb.append(this.type);
        sb.append(", family=");
        String family = this.family;
        return sb.append(family).append(')').toString();
    }
}
