package com.melratia.trojanscanner.app;

import androidx.work.impl.WorkManagerImpl;

/**
 * Robolectric creates TestApp in place of the manifest's App (its "Test" + name rule). One JVM runs
 * many tests, each with a new App: WorkManager's process-wide instance of the previous one is dropped
 * so that App.onCreate can initialize it again (and the other process-wide state below).
 */
public class TestApp extends App {
    public TestApp() {
        WorkManagerImpl.setDelegate(null);
        // Its constraint trackers (network, battery) are process-wide too, bound to the first App.
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null);
        // And the billing manager of the Pro screens, which keeps the App it was made with.
        app.billing.BillingManager.instance = null;
        // Likewise the package receiver's registration flag and the account manager, which hold
        // on to the previous App.
        autoscan.ScanHelper.packageReceiverRegistered = false;
        com.melratia.trojanscanner.account.AccountManager.instance = null;
        // And the two preference stores, which keep the previous App's preferences.
        app.prefs.SoundSettings.instance = null;
        app.prefs.SignatureStore.instance = null;
        // And the process's one database container, so each test's App opens a database of its own.
        try {
            java.lang.reflect.Field database = container.AppContainer.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
            // setDelegate(null) leaves WorkManager's default instance, which initialize would reuse.
            java.lang.reflect.Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            workManager.setAccessible(true);
            workManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
