/*
 * Accumulates the figures of one scan and saves them as a Report1. onScanPrepare resets the
 * counters and stamps the start time, and the per-event callbacks bump counters as the scan runs.
 * onScanForceStopped and onScanComplete(true) add elapsed time to scanTime, measured from the last
 * onScanResumed if there was one, else from the start. onComplete then snapshots every field into
 * storage. All state lives in plain fields with no locking.
 */
package com.melratia.trojanscanner.report;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.database.storage.IReportsStorage;
import com.melratia.trojanscanner.model.Report1;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import javax.inject.Inject;

import timber.log.Timber;

public class Reporter implements IReporter {
    @Inject
    IReportsStorage mReportsStorage;
    @Inject
    AppSharedPreferences mAppSharedPreferences;
    private long timestamp;
    private long scannedApps;
    private long threatsCount;
    private long treatTimestamp = 0;
    private long lastSignaturesUpdateTimestamp;
    private long fixedThreatsCount;
    private long scanTime;
    /**
     * Time of the last resume; null means elapsed time is measured from timestamp instead.
     */
    private Long mSavedTimeStamp;
    private boolean complete;
    private ScanType scanType;

    /**
     * The storage and preferences fields are filled from the App component here, so that component
     * must exist before any Reporter is built.
     */
    public Reporter() {
        Timber.d("reporterTest init constructor");
        App.getAppComponent().inject(this);
    }

    @Override
    public void onDangerFixed(boolean dangerTreated) {
        Timber.d("reporterTest onDangerFixed");
        if (dangerTreated) fixedThreatsCount++;
    }

    @Override
    public void onComplete() {
        Timber.d("reporterTest onComplete");
        // Saves whatever the fields hold at this moment, so it should follow onScanComplete or
        // onScanForceStopped to include the final time and flag.
        Report1 report = Report1.create(timestamp, scannedApps, threatsCount, treatTimestamp, lastSignaturesUpdateTimestamp, fixedThreatsCount, scanTime, scanType, complete);
        mReportsStorage.saveReport(report);
    }

    @Override
    public void onScanComplete(boolean complete) {
        Timber.d("reporterTest onScanCompleted");
        long currentTimeStamp = System.currentTimeMillis();
        // Example: prepared at 1000 ms and completed at 4000 ms with no resume gives scanTime
        // 3000; resumed at 10000 and completed at 12000 adds 2000 more. A false flag adds no time
        // but is still stored.
        if (complete) {
            if (mSavedTimeStamp != null) {
                scanTime += currentTimeStamp - mSavedTimeStamp;
                mSavedTimeStamp = null;
            } else scanTime += currentTimeStamp - timestamp;
        }
        this.complete = complete;
    }

    @Override
    public void onScanResumed() {
        Timber.d("reporterTest onScanResumed");
        mSavedTimeStamp = System.currentTimeMillis();
    }

    @Override
    public void onScanPrepare(int totalApps, ScanType type) {
        Timber.d("reporterTest onScanPrepare");
        scannedApps = 0;
        threatsCount = 0;
        fixedThreatsCount = 0;
        scanTime = 0;
        mSavedTimeStamp = null;
        timestamp = System.currentTimeMillis();
        scanType = type;
        // Read once per scan, so the report carries the update time current when the scan began.
        lastSignaturesUpdateTimestamp = mAppSharedPreferences.getLastSignaturesUpdateTime();
    }

    @Override
    public void onApkScanned() {
        Timber.d("reporterTest onApkScanned");
        scannedApps += 1;
    }

    @Override
    public void onDangerFound() {
        Timber.d("reporterTest onDangerFound");
        threatsCount += 1;
    }

    @Override
    public void onScanForceStopped() {
        Timber.d("reporterTest onScanForceStopped");
        long currentTimeStamp = System.currentTimeMillis();
        // Same timing rule as onScanComplete(true), applied without a success flag, so a stopped
        // scan still records how long it ran.
        if (mSavedTimeStamp != null) {
            scanTime += currentTimeStamp - mSavedTimeStamp;
            mSavedTimeStamp = null;
        } else scanTime += currentTimeStamp - timestamp;
    }
}
