/*
 * Callbacks for a scan's lifecycle and the user's handling of each threat, ending with sendLogs to
 * upload what was gathered.
 */
package com.melratia.trojanscanner.feedback.log;

import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;

public interface IScanLogger {

	void onScanStarted();

	void onDangerFound(ApkInfo info, DetectedThreatInfo infoList);

	void onScanCompleted();

	void onScanPaused();

	void onScanTerminated();

	void onScanResumed();

	void sendLogs();

	void onThreatRemoved(String packageName, boolean quarantine);

	void onTreatingIgnored(String packageName, boolean ignored);

	void onThreatsHandled();
}
