package reports;

/**
 * One Pro journal run as the history list shows it: the stored run row with its status already
 * adjusted (a run left "running" that is not the active one reads "interrupted").
 */
public final class ScanRunSummary {
    public final String runId;
    public final String reason;
    public final String status;
    public final long startedAt;
    public final int checkedCount;
    public final int threatCount;
    public final int riskCount;
    public final int errorCount;
    public final int skippedCount;

    public ScanRunSummary(String runId, String reason, String status, long startedAt, int checkedCount,
                          int threatCount, int riskCount, int errorCount, int skippedCount) {
        this.runId = runId;
        this.reason = reason;
        this.status = status;
        this.startedAt = startedAt;
        this.checkedCount = checkedCount;
        this.threatCount = threatCount;
        this.riskCount = riskCount;
        this.errorCount = errorCount;
        this.skippedCount = skippedCount;
    }
}
