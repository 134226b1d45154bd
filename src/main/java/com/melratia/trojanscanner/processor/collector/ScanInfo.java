/*
 * Snapshot of a scan's progress: whole-scan totals, the counters of the current typed block,
 * danger counts per type, the apks flagged as dangerous and whether the scan finished. The
 * constructor is package-private, so instances are built within the collector package, with
 * AutoScanInfoCollector.getScanInfo as the one shown source. The constructor copies the array and
 * list it is given. The setters let a holder adjust a snapshot afterwards without touching the
 * collector.
 */
package com.melratia.trojanscanner.processor.collector;

import com.melratia.trojanscanner.model.apk.ApkInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanInfo {
    private int scannedAppsCount;
    private int currentBlockAppsCount;
    private int currentBlockScannedAppsCount;
    private int currentBlockAppType;
    private int currentBlockDangersCount;
    /**
     * Always four slots. Both the constructor and setDangers copy into this existing array instead
     * of replacing it.
     */
    private int[] dangers = {0, 0, 0, 0};
    private List<ApkInfo> dangersList = new ArrayList<>();
    private int appsCount;
    private boolean complete;

    ScanInfo(int appsCount, int scannedAppsCount, int currentBlockAppsCount,
             int currentBlockScannedAppsCount, int currentBlockAppType,
             int currentBlockDangersCount, int[] dangers, List<ApkInfo> dangersList,
             boolean complete) {
        this.appsCount = appsCount;
        this.scannedAppsCount = scannedAppsCount;
        this.currentBlockAppsCount = currentBlockAppsCount;
        this.currentBlockScannedAppsCount = currentBlockScannedAppsCount;
        this.currentBlockAppType = currentBlockAppType;
        this.currentBlockDangersCount = currentBlockDangersCount;
        // A source array longer than four throws ArrayIndexOutOfBoundsException, and a shorter one
        // leaves the remaining slots at zero.
        System.arraycopy(dangers, 0, this.dangers, 0, dangers.length);
        // Copies the elements into this object's own list, so later clearing or refilling of the
        // collector's list does not affect this snapshot.
        this.dangersList.addAll(dangersList);
        this.complete = complete;
    }

    public int getScannedAppsCount() {
        return scannedAppsCount;
    }

    public void setScannedAppsCount(int scannedAppsCount) {
        this.scannedAppsCount = scannedAppsCount;
    }

    /**
     * Return count of apk to be scanned in current block
     *
     * @return int
     */
    public int getCurrentBlockAppsCount() {
        return currentBlockAppsCount;
    }

    public void setCurrentBlockAppsCount(int currentBlockAppsCount) {
        this.currentBlockAppsCount = currentBlockAppsCount;
    }

    public int getCurrentBlockScannedAppsCount() {
        return currentBlockScannedAppsCount;
    }

    public void setCurrentBlockScannedAppsCount(int currentBlockScannedAppsCount) {
        this.currentBlockScannedAppsCount = currentBlockScannedAppsCount;
    }

    /**
     * Return app type of the current block
     *
     * @return int
     */
    public int getCurrentBlockAppType() {
        return currentBlockAppType;
    }

    public void setCurrentBlockAppType(int currentBlockAppType) {
        this.currentBlockAppType = currentBlockAppType;
    }

    /**
     * Returns the internal array itself, so writing to it changes this snapshot.
     */
    public int[] getDangers() {
        return dangers;
    }

    /**
     * Copies only as many entries as the argument has, and leaves the rest as they were. For
     * example, setDangers(new int[]{5}) on {1,2,3,4} gives {5,2,3,4}.
     */
    public void setDangers(int[] dangers) {
        System.arraycopy(dangers, 0, this.dangers, 0, dangers.length);
    }

    public int getAppsCount() {
        return appsCount;
    }

    public void setAppsCount(int appsCount) {
        this.appsCount = appsCount;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getCurrentBlockDangersCount() {
        return currentBlockDangersCount;
    }

    public void setCurrentBlockDangersCount(int currentBlockDangersCount) {
        this.currentBlockDangersCount = currentBlockDangersCount;
    }

    /**
     * Returns the internal list itself, so adding to or removing from it changes this snapshot.
     * There is no setter, so this is the only way to alter it after construction.
     */
    public List<ApkInfo> getDangersList() {
        return dangersList;
    }
}
