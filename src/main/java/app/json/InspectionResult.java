package app.json;

/**
 * What AppScanner.scanPackage found for one installed package. outcome: 1 scanned, 2 package
 * changed during the scan, 3 package not found, 4 scan failed (error holds the cause). verdict is
 * "clean", "risk" or "threat"; signature is the matched threat name ("" when none); domain is the
 * link heuristics' JSON ("" when not run).
 */
public final class InspectionResult {
    public final int outcome;
    public final String appName;
    public final String verdict;
    public final String signature;
    public final String domain;
    public final Exception error;

    public InspectionResult(int outcome, String appName, String verdict, String signature, String domain, Exception error) {
        this.outcome = outcome;
        this.appName = appName;
        this.verdict = verdict;
        this.signature = signature;
        this.domain = domain;
        this.error = error;
    }
}
