package app.summary;

/** Coverage counts of a scan summary, built by CommonUtils.buildScanSummary. */
public final class CloudCounts {
    public final int local;
    public final int cloudUnavailable;
    public final int scopeWarnings;
    public final int localUnchecked;

    public CloudCounts(int local, int cloudUnavailable, int scopeWarnings, int localUnchecked) {
        this.local = local;
        this.cloudUnavailable = cloudUnavailable;
        this.scopeWarnings = scopeWarnings;
        this.localUnchecked = localUnchecked;
    }
}
