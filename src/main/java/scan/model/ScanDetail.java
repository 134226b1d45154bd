package scan.model;

/**
 * Immutable detection entry: severity, level, threat name and file path.
 */
public final class ScanDetail {
    public final int severity;
    public final int level;
    public final String threatName;
    public final String filePath;

    /**
     * All four fields are final, so an entry never changes once built.
     */
    public ScanDetail(int severity, int level, String threatName, String filePath) {
        this.severity = severity;
        this.level = level;
        this.threatName = threatName;
        this.filePath = filePath;
    }
}
