package snapshot;

import java.util.Collections;
import java.util.List;

/**
 * The mutable scan state a ScanSession guards with its lock; ScanSnapshot copies it. type is the
 * phase (3 error, 4 issues, 5 finished, 6 cancelled), status the scan error code, categoryCounts
 * the items done per block (memory, system, autorun, installed).
 */
public final class ScanSnapshotBuilder {
    public String scanId;
    public long startTime;
    public boolean finished;
    public int type;
    public int status;
    public boolean hasElapsed;
    public int elapsedMs;
    public int fileCount;
    public int infectedCount;
    public int skippedCount;
    public int errorCount;
    public int ignoredCount;
    public int unknownCount;
    public int totalItems;
    public int unreadCount;
    public Integer itemCount;
    public Boolean partial;
    public long lastUpdated;
    public int[] categoryCounts = new int[4];
    public List entries = Collections.emptyList();
    public List permissions = Collections.emptyList();

    // Progress of the running scan, written by ScanStateListener.
    public long totalSize;
    public int totalCount;
    public int startedApps;
    public int currentApp;
    public int itemsDone;
    public int appCount;
    public int blockCount;
    public int retries;
    public int errorCode;
    public boolean errored;
}
