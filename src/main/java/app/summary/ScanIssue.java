package app.summary;

/** Notes a scan summary can carry; ScanHelper.buildSummaryText maps each (by ordinal) to a text. */
public enum ScanIssue {
    SCAN_TIME,
    SAVE_FAILED,
    STOPPED,
    INCOMPLETE,
    NO_SIGNATURES,
    NO_APPS,
    START_FAILED,
    LOCAL_UNCHECKED,
    CLOUD_UNAVAILABLE,
    SCOPE_WARNING,
    NO_FILE_ACCESS,
    SKIPPED,
    ADDED_EXCLUSIONS
}
