package app.summary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Immutable scan summary as the result screens show it, taken from a finished ScanSummaryBuilder. */
public final class ScanResult {
    public final List<ScanIssue> issues;
    public final long savedAt;
    public final boolean savedAsLast;
    public final int finalState;
    public final int state;
    public final Integer totalCount;
    public final int checked;
    public final int excluded;
    public final int incompleteCount;
    public final int threats;
    public final int remaining;
    public final int removed;
    public final int skipped;
    public final int addedExclusions;
    public final boolean canReview;
    public final boolean canRetry;
    public final boolean hasDetails;
    public final boolean detailsExpanded;
    public final boolean detailsLocked;
    public final boolean actionEnabled;
    public final boolean countsKnown;
    public final boolean uncheckedKnown;
    public final long definitionsUpdatedAt;
    public final CloudCounts cloud;

    public ScanResult(ScanSummaryBuilder b) {
        this.issues = Collections.unmodifiableList(new ArrayList<>(b.issues));
        this.savedAt = b.savedAt;
        this.savedAsLast = false;
        this.finalState = b.state;
        this.state = b.displayKind;
        this.totalCount = b.totalCount;
        this.checked = b.localCount;
        this.excluded = b.excludedCount;
        this.cloud = b.counts;
        // Not checked: the items the summary lists as uncovered plus the expected ones never reached.
        this.incompleteCount = b.counts.local + b.counts.cloudUnavailable + b.counts.scopeWarnings + b.counts.localUnchecked;
        this.remaining = b.remainingCount;
        this.removed = b.removedCount;
        this.skipped = b.skippedCount;
        this.addedExclusions = b.addedExclusions;
        this.threats = b.remainingCount + b.removedCount + b.addedExclusions;
        this.canReview = b.remainingCount > 0;
        this.canRetry = b.showRetry;
        this.hasDetails = b.hasDetails;
        this.detailsExpanded = false;
        this.detailsLocked = false;
        this.actionEnabled = true;
        this.countsKnown = b.hasProgress;
        this.uncheckedKnown = b.totalCount != null;
        this.definitionsUpdatedAt = b.definitionsUpdatedAt;
    }
}
