package app.summary;

/** One item the scan could not fully cover: its path (or target id) and whether only the cloud check was missing. */
public final class CoverageEntry {
    public final String path;
    public final boolean cloudOnly;

    public CoverageEntry(String path, boolean cloudOnly) {
        this.path = path;
        this.cloudOnly = cloudOnly;
    }
}
