/*
 * Immutable value holding the extracted domain list and a flag marking the input as truncated or
 * partly rejected. Equality and hashing cover both fields.
 */
package app.domaincheck;

import java.util.List;

public final class DomainSearchResult {
    public final List domains;
    public final boolean incomplete;

    public DomainSearchResult(List domains, boolean incomplete) {
        this.domains = domains;
        this.incomplete = incomplete;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof DomainSearchResult)) {
            return false;
        }
        return this.domains.equals(((DomainSearchResult) obj).domains) && this.incomplete == ((DomainSearchResult) obj).incomplete;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the Boolean.hashCode values, so equal instances hash alike.
        return this.domains.hashCode() * 31 + (this.incomplete ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Found(domains=" + this.domains + ", incomplete=" + this.incomplete + ")";
    }
}
