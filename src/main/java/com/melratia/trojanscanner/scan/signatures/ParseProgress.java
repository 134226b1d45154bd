package com.melratia.trojanscanner.scan.signatures;

import java.util.List;

/**
 * Record-count progress while a downloaded signature list is parsed: lastReportTime[0] is the
 * System.nanoTime of the last report, and listeners get reportFailure(count) at most every 100 ms.
 */
public final class ParseProgress {
    public final long[] lastReportTime;
    public final List listeners;

    public ParseProgress(long[] lastReportTime, List listeners) {
        this.lastReportTime = lastReportTime;
        this.listeners = listeners;
    }
}
