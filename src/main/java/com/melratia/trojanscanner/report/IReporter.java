/*
 * Callbacks a scan drives to build its report: setup with app count and scan type, per-app and
 * threat events, resume, stop or completion, then saving.
 */
package com.melratia.trojanscanner.report;

import com.melratia.trojanscanner.database.scantype.ScanType;

public interface IReporter {
    void onDangerFixed(boolean dangerTreated);

    void onComplete();

    void onScanComplete(boolean complete);

    void onScanResumed();

    void onScanPrepare(int totalApps, ScanType type);

    void onApkScanned();

    void onDangerFound();

    void onScanForceStopped();
}
