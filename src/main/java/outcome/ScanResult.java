package outcome;

/**
 * The end result of one scan request: the scan id and its result code.
 */
public final class ScanResult {
    public final String scanId;
    public final int code;

    public ScanResult(String scanId, int code) {
        this.scanId = scanId;
        this.code = code;
    }
}
