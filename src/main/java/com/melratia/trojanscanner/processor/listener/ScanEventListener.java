package com.melratia.trojanscanner.processor.listener;

import com.melratia.trojanscanner.model.apk.ApkInfo;

import java.util.List;

/**
 * Implement this interface to receive all scanning events.
 */
public interface ScanEventListener {

    /**
     * On scan process prepare
     * @param count count of apk to scan
     */
    void onScanPrepare(int count);
    /**
     * Called once on scan process begin.
     * @param scanType scanning type
     */
    void onTypedScanBegin(int scanType, int scansCount);

    /**
     * Called every time when a new .apk file has been scanned.
     * @param scanType scanning type
     * @param apkPath current .apk's path
     */
    void onApkScanned(int scanType, String apkPath);

    /**
     * Called when the danger(suspicious app) is found.
     * @param scanType scanning type
     * @param apkInfo apkInfo object that contains additional scanned app's info
     */
    void onDangerFound(int scanType, ApkInfo apkInfo);

    /**
     * Called once on scan process complete.
     * @param scanType scanning type
     */
    void onTypedScanComplete(int scanType);

    /**
     * Called once on scan process complete.
     * @param dangerList list of all danger .apk files.
     */
    void onScanCompleted(List<ApkInfo> dangerList);

    /**
     * Called on scan process force canceling
     * @param dangerList list of all danger .apk files.
     */
    void onScanForceCanceled(List<ApkInfo> dangerList);

    /**
     * Overload of onScanCompleted with no danger list. Every implementation must define both
     * forms, since neither has a default body.
     */
    void onScanCompleted();

    /**
     * Called if an error occurred.
     * @param e scanner error
     */
    void onError(ScanError e);

}
