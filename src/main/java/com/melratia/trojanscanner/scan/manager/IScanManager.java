/*
 * Declares the scan controls: start a typed scan for a listener, stop it, advance to the next
 * application block, and register further listeners.
 */
package com.melratia.trojanscanner.scan.manager;

import com.melratia.trojanscanner.database.scantype.ScanType;

public interface IScanManager {
    void startScan(ScanLifeCircleEventListener scanLifeCircleEventListener, ScanType mScanType);

    void stopScan();

    void scanAppBlock();

    void addScanListener(ScanLifeCircleEventListener scanLifeCircleEventListener);
}
