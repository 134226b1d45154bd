/*
 * Declares the scanning front end the app talks to. It covers starting and stopping a scan with
 * event listeners, stepping through app blocks, cleaning up reports and quarantine after a scan,
 * and walking the user through removing detected threats one at a time. Processor implements it.
 */
package com.melratia.trojanscanner.processor;

import android.app.Activity;

import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.processor.collector.ScanInfo;
import com.melratia.trojanscanner.processor.listener.ScanEventListener;

import java.util.List;

public interface IProcessor {

    void onScanFinishedAfterCancelling();

    void removeNotification();

    void onTaskRemoved();

    void scanNextAppBlock();

    void startScan(List<ScanEventListener> listeners, ScanType scanType);

    void stopScan();

    void checkReportsForCleaning();

    void checkQuarantineForCleaning();

    void addListeners(List<ScanEventListener> listeners);

    void handleThreats(final Activity activity, final List<ApkInfo> packages, Processor.IHandleThreatsEventListener listener);

    void onTreatingActivityResult();

    void treatNextThreat();

    ScanInfo getAutoScanInfo();
}
