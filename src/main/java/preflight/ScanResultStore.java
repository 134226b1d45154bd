package preflight;

import app.prefs.SignatureStore;

import com.melratia.trojanscanner.database.scantype.ScanType;

import database.ReportDao;

/**
 * Counts one scan run (files checked, threats found, running time); onComplete ends the count.
 * prepare resets the counters; start begins a running stretch.
 */
public final class ScanResultStore {
    public final ReportDao reportDao;
    public final SignatureStore signatureStore;
    public long timestamp;
    public long scannedFiles;
    public long threatsCount;
    public long lastSignaturesUpdate;
    public long scanTime;
    /** Start of the running stretch, or null when none is open. */
    public Long stretchStart;
    public boolean completed;
    public ScanType scanType;

    public ScanResultStore(ReportDao reportDao, SignatureStore signatureStore) {
        this.reportDao = reportDao;
        this.signatureStore = signatureStore;
    }

    public final synchronized void prepare() {
        scannedFiles = 0;
        threatsCount = 0;
        scanTime = 0;
        stretchStart = null;
        completed = false;
        timestamp = System.currentTimeMillis();
    }

    /** A persisted run is taken up again: counting starts afresh, as for a new run. */
    public final synchronized void resume() {
        prepare();
    }

    /** The run goes on from elapsedTime already spent; the signature time is read once per run. */
    public final synchronized void start(ScanType type, long elapsedTime) {
        scanType = type;
        scanTime = elapsedTime;
        stretchStart = System.currentTimeMillis();
        lastSignaturesUpdate = signatureStore.getSignaturesCheckedAt();
    }

    public final synchronized void countFile() {
        scannedFiles++;
    }

    public final synchronized void countThreat() {
        threatsCount++;
    }

    /** A completed scan adds its last running stretch; otherwise only the flag is stored. */
    public final synchronized void setCompleted(boolean complete) {
        if (complete) {
            closeStretch();
        }
        this.completed = complete;
    }

    /** A stopped scan adds its running stretch and leaves the complete flag unchanged. */
    public final synchronized void cancel() {
        closeStretch();
    }

    /**
     * Ends the count of the run. Its one report row, linked to the saved run, is written by
     * ScanRunRepository when the run is committed.
     */
    public final synchronized void onComplete() {
        closeStretch();
    }

    private void closeStretch() {
        if (stretchStart != null) {
            scanTime += System.currentTimeMillis() - stretchStart;
            stretchStart = null;
        }
    }
}
