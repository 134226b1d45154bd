/*
 * Supplies threads named by kind: 0 for statistics, 1 for threat treatment, 2 for log delivery,
 * and any other value for continuation. Only kind 2 threads are marked as daemons.
 */
package com.melratia.trojanscanner.feedback.scanner;

import java.util.concurrent.ThreadFactory;

/** Names the scanner's worker threads by kind. */
public final class ScannerThreadFactory implements ThreadFactory {
    public final int kind;

    public ScannerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override public Thread newThread(Runnable r) {
        switch (kind) {
            case 0 -> {
            return new Thread(r, "scanner-statistics");}
            case 1 -> {
            return new Thread(r, "ThreatTreatment");}
            case 2 -> {
            // As a daemon, this thread does not keep the process alive when only daemon threads
            // remain.
            Thread t = new Thread(r, "scanner-log-delivery");
                t.setDaemon(true);
                return t;}
            default -> {
            return new Thread(r, "ScanContinuation");}
        }
    }
}
