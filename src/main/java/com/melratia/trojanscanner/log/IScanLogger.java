/*
 * Receives scan lifecycle events, per-path threat-handling outcomes and each detected app with its
 * matched threat; sendLogs asks for the recorded events to be sent.
 */
package com.melratia.trojanscanner.log;

import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;

public interface IScanLogger {

    void onScanStarted();

    void onScanPaused();

    void onScanResumed();

    void onScanTerminated();

    void onScanCompleted();

    /**
     * The boolean tells whether the threat was detected in time.
     */
    void onThreatRemoved(String path, boolean isThreatDetectedInTime);

    void onThreatsHandled();

    void onTreatingIgnored(String path, boolean isThreatDetectedInTime);

    void onDangerFound(ApkInfo apkInfo, DetectedThreatInfo ruleName);

    void sendLogs();
}
