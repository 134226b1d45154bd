/*
 * Immutable result of checking one domain: the domain, its verdict status and a category.
 * DomainLookupTask collects these in order and counts them by status. Equality compares all three
 * fields.
 */
package app.domaincheck;


public final class ScanResult {
    public final String domain;
    public final VerdictStatus status;
    public final String category;

    public ScanResult(String domain, VerdictStatus status, String category) {
        this.domain = domain;
        this.status = status;
        this.category = category;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof ScanResult)) {
            return false;
        }
        if(!kotlin.jvm.internal.Intrinsics.areEqual(this.domain, ((ScanResult)obj).domain)) {
            return false;
        }
        if(this.status != ((ScanResult)obj).status) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.category, ((ScanResult)obj).category);
    }

    @Override
    public final int hashCode() {
        // Computes (domain × 31 + status) × 31 + category from the fields' hash codes, consistent
        // with equals.
        return this.category.hashCode() + (this.status.hashCode() + this.domain.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Result(domain=").append(this.domain)
                .append(", status=").append(this.status).append(", category=").append(this.category).append(')').toString();
    }
}
