/*
 * Callbacks through which a scan reports progress: overall start, start and end of each typed
 * block with its file count, each scanned package and each detected threat, and final completion
 * or cancellation, some of them carrying the list of dangerous APKs.
 */
package com.melratia.trojanscanner.scan.manager;

import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;

import java.util.List;

public interface ScanLifeCircleEventListener {
    void onScanBegan(int type);

    void onTypedScanBegin(int type, int totalFileCount);

    void onDangerFound(int type, ApkInfo currentApkInfo, DetectedThreatInfo threat);

    void onTypedScanComplete(int type);

    void onScanCompleted();

    void onScanCompleted(List<ApkInfo> dangersList);

    void onScanCanceled(List<ApkInfo> dangersList);

    void onApkScanned(int type, String packageName);
}
