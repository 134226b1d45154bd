/*
 * Callbacks a host implements to react to viewing results or returning to scanning.
 */
package com.melratia.trojanscanner.activity.scan;

public interface ScanCancelledClickEventListener {

    void onResultsClicked();

    void onBackToScanClicked();

}
