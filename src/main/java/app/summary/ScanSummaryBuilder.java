package app.summary;

import java.util.ArrayList;

/**
 * Mutable inputs of a scan summary. The caller fills what it knows (a saved run fills state,
 * status, counts and times); CommonUtils.buildScanSummary derives the rest and builds the ScanResult.
 */
public final class ScanSummaryBuilder {
    public final ArrayList<ScanIssue> issues = new ArrayList<>();
    /** 4 = full local cycle, 3 = partial, 1 = not started. */
    public int state;
    /** Error code: 1 no definitions, 2 no apps, 3 interrupted, 4 save failed, 5 start failed. */
    public int status;
    public boolean stopped;
    public boolean terminal;
    public boolean reportable;
    public boolean hasDetails;
    public boolean hasProgress;
    public boolean hasCoverage;
    public Integer totalCount;
    public int localCount;
    public int excludedCount;
    public int itemCount;
    public int remainingCount;
    public int remainingTotal;
    public int removedCount;
    public int addedExclusions;
    public int skippedCount;
    public int pendingLocal;
    public int unreadableCount;
    public int emptyCount;
    public Boolean fileAccessible;
    public long scanTimeMillis;
    public long savedAt;
    public long definitionsUpdatedAt;
    public boolean canRetry;
    public boolean confirmed;
    public boolean disabled;
    public boolean hidden;
    public boolean enabled;
    // Derived by buildScanSummary.
    public boolean incomplete;
    public boolean hasFailure;
    public boolean showWarning;
    public boolean showLocalDetails;
    public boolean showRetry;
    public boolean showSkipped;
    public int primaryCategory;
    public int displayKind;
    public int secondaryKind;
    public CloudCounts counts;
}
