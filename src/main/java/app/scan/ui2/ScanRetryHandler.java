package app.scan.ui2;

/**
 * Host of the home and signature-loading screens: retries the signature download or check that
 * the screen offers.
 */
public interface ScanRetryHandler {
    void retry();
}
