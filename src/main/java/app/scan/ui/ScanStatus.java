package app.scan.ui;

/**
 * Immutable snapshot of one update; the constructor takes label first.
 */
public final class ScanStatus {
    public final int code;
    public final int progress;
    public final String label;

    public ScanStatus(String label, int code, int progress) {
        this.code = code;
        this.progress = progress;
        this.label = label;
    }
}
