/*
 * Keeps running counts for a scan by listening to its lifecycle callbacks, and hands out copies of
 * those counts on request. The listener returned by getListener must be registered with whatever
 * fires the events, because it is the only thing that writes the collector's fields. A scan runs
 * in typed blocks. onTypedScanBegin resets the block counters, onApkScanned and onDangerFound
 * raise them, and onTypedScanComplete saves the block's danger count under its type. getScanInfo
 * copies the current state into a ScanInfo.
 */
package com.melratia.trojanscanner.processor.collector;

import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;
import com.melratia.trojanscanner.scan.manager.ScanLifeCircleEventListener;

import java.util.ArrayList;
import java.util.List;

public class AutoScanInfoCollector {
    private int appsCount;
    private int scannedAppsCount;
    private int currentBlockAppsCount;
    private int currentBlockScannedAppsCount;
    private int currentBlockAppType;
    private int currentBlockDangersCount;
    /**
     * Holds one danger count per app type, with the type used directly as the index. A type
     * outside 0..3 makes onTypedScanComplete throw ArrayIndexOutOfBoundsException.
     */
    private int[] dangers = {0, 0, 0, 0};
    private List<ApkInfo> dangersList = new ArrayList<>();
    private boolean complete;

    private ScanLifeCircleEventListener mScanLifeCircleEventListener = new ScanLifeCircleEventListener() {
        @Override
        public void onScanBegan(int appsCount) {
            // Only the whole-scan state is reset here. The block counters and the dangers array
            // keep their values from the previous scan until each type's block begins or completes
            // again.
            AutoScanInfoCollector.this.appsCount = appsCount;
            scannedAppsCount = 0;
            complete = false;
            dangersList.clear();
        }

        @Override
        public void onScanCompleted(List<ApkInfo> dangerApks) {
            complete = true;
        }

        @Override
        public void onScanCompleted() {
            complete = true;
        }

        @Override
        public void onDangerFound(int type, ApkInfo apk, DetectedThreatInfo threatInfo) {
            // Every reported danger is counted and its apk appended, so one apk reported twice
            // appears twice in dangersList.
            currentBlockDangersCount++;
            dangersList.add(apk);
        }

        @Override
        public void onApkScanned(int type, String packageName) {
            scannedAppsCount++;
            currentBlockScannedAppsCount++;
        }

        @Override
        public void onTypedScanBegin(int appType, int appsCount) {
            currentBlockScannedAppsCount = 0;
            currentBlockDangersCount = 0;
            currentBlockAppsCount = appsCount;
            currentBlockAppType = appType;
        }

        @Override
        public void onTypedScanComplete(int appType) {
            // Overwrites rather than adds: if a type is scanned in two blocks, only the last
            // block's count is kept.
            dangers[appType] = currentBlockDangersCount;
        }

        @Override
        public void onScanCanceled(List<ApkInfo> manualDangers) {
            // Replaces the collected dangers with the list passed in. complete is not set here, so
            // a cancelled scan still reports complete as false.
            dangersList.clear();
            dangersList.addAll(manualDangers);
        }
    };

    public ScanLifeCircleEventListener getListener() {
        return mScanLifeCircleEventListener;
    }

    public ScanInfo getScanInfo() {
        // Safe to call at any moment. ScanInfo copies the array and the list, so the snapshot does
        // not change as scanning continues.
        return new ScanInfo(appsCount, scannedAppsCount, currentBlockAppsCount,
                currentBlockScannedAppsCount, currentBlockAppType, currentBlockDangersCount,
                dangers, dangersList, complete);
    }
}
