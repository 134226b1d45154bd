package com.melratia.trojanscanner.app;

import androidx.work.impl.WorkManagerImpl;

/**
 * Robolectric creates TestApp in place of the manifest's App (its "Test" + name rule). One JVM runs
 * many tests, each with a new App: WorkManager's process-wide instance of the previous one is dropped
 * so that App.onCreate can initialize it again.
 */
public class TestApp extends App {
    public TestApp() {
        WorkManagerImpl.setDelegate(null);
    }
}
