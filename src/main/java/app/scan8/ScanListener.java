package app.scan8;

import app.apkinfo.ApkInfo;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Called by ScanSession. Most calls get fresh list copies, but onFindings receives the live
 * findings list, which the session keeps changing.
 */
public interface ScanListener {

    void onScanCompleted();

    void onAppStarted(int index, String packageName);

    /** Called when the block with the given index has been scanned. */
    void onAppFinished(int index);

    /**
     * size is the number of apps in the block. For a size of 0, onAppFinished follows at once with
     * the same index.
     */
    void onBlockStarted(int index, int size);

    void onFindings(List threats);

    void onProgress(int scanned);

    void onReport(List threats, ArrayList installedApps);

    void onIssues(List findings);

    void onCancelled();

    /**
     * ScanSession always passes null here.
     */
    void onReset(Boolean checked);

    void onSignaturesLoaded(String md5, long version);

    /**
     * Reports the status of the finished scan.
     *
     * @param mode the final scan status
     */
    void onStatusChanged(int mode);

    void onTotals(long appCount, int totalCount);

    void onResults(ArrayList installedApps);

    void onError(int code);

    void onItemResult(int index, ApkInfo entry, CachedApkMetadata artifact);
}
