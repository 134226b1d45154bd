/*
 * Pairs the manifest state read from a package with the dex scan result found for it, so both can
 * be cached and reused together under one key. The result may be null when runInspection skipped
 * the analysis.
 */
package surveillance.check;

import app.scan6.ManifestState;

import com.melratia.trojanscanner.changes.DexScanResult;

public final class ScanResultPair {
    public final ManifestState inspection;
    public final DexScanResult verdict;

    public ScanResultPair(ManifestState inspection, DexScanResult verdict) {
        this.inspection = inspection;
        this.verdict = verdict;
    }
}
