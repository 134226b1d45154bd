/*
 * Receives progress from AsyncThreadPoolScanner: the first two methods are called on pool worker
 * threads, possibly at once, and onBlockScanCompleted from onPostExecute.
 */
package com.melratia.trojanscanner.scan.executor;

import android.content.pm.ApplicationInfo;

import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;

public interface IAsyncThreadPoolScannerEventListener {
    void onApkInspected(int listNumber, ApplicationInfo packageInfo);
    void onDangerFound(int listNumber, ApkInfo apkInfo, DetectedThreatInfo detectedThreatInfo);
    void onBlockScanCompleted(int listNumber);
}
