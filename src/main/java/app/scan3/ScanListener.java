/*
 * Callback interface for scan progress. Item-level events identify entries by their list position,
 * lifecycle events cover the scan from its start to its finish, skip or cancel, and separate hooks
 * carry progress, found threats, messages and error codes.
 */
package app.scan3;

import app.apkinfo.ApkInfo;
import snapshot.ScanSnapshot;

public interface ScanListener {
    void onItemFound(int position, ScanSnapshot item);

    void onItemRemoved(int position, ScanSnapshot item);

    void onItemStatus(int position);

    void onScanStarted();

    void onProgress(int persent);

    void onProgressUpdate(int progress, int size);

    void onThreatFound(int key, ApkInfo apkInfo);

    void onMessage(int requestCode, String message);

    void onScanFinished();

    void onScanSkipped(ScanSnapshot snapshot);

    void onScanCanceled(ScanSnapshot snapshot);

    void onScanPaused();

    void onScanResumed();

    void onError(int clouderror);
}
