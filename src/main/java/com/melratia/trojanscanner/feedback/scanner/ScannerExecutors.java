package com.melratia.trojanscanner.feedback.scanner;

import java.util.concurrent.Executors;

/** Creates a statistics executor when the class is loaded; the executor is not kept. */
public final class ScannerExecutors {
    public static final int MARKER;

    static {
        MARKER = 0;
        // No task is submitted, so no worker thread starts here.
        Executors.newSingleThreadExecutor(new ScannerThreadFactory(0));
    }
}
