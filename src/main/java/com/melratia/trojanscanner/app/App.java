/*
 * Sets up the process: it holds the static app instance and dependency component, and moves the
 * base context to device-protected storage on API 24+. It also starts WorkManager by hand, plants
 * a logging tree and hands component construction to a UserUnlockWaiter carrying AppBootstrapTask
 * id 0. getComponent() calls that waiter on every call, so callers go through it before they read
 * the component.
 */
package com.melratia.trojanscanner.app;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import compat.StorageContexts;

import app.prefs.SignatureStore;

import startup.AppSetup;

import timber.log.Timber;

public class App extends Application implements Configuration.Provider {
    /**
     * Assigned by AppBootstrapTask id 0; volatile so a thread that reads it sees the fully wired
     * graph.
     */
    public static volatile MainComponent component;
    public static volatile App instance;
    public volatile UserUnlockWaiter initializer;
    public SignatureStore settings;

    public final ActivityCounter activityCounter = new ActivityCounter();

    public static App getInstance() {
        return instance;
    }

    /**
     * Before onCreate sets instance, this returns the field without touching any waiter.
     */
    public static MainComponent getComponent() {
        final App app = instance;
        if (app != null) {
            final UserUnlockWaiter unlockInit = app.initializer;
            if (unlockInit != null) {
                unlockInit.runWhenUnlocked();
            }
        }

        return component;
    }

    public final void installMultiDex(Context context) {
        // The base context must be attached before MultiDex.install(this), which reads the
        // application's info through it.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // From API 24 storage moves to the device-protected area, which can be used before the
        // user unlocks the device.
        if (Build.VERSION.SDK_INT >= 24) {
            base = StorageContexts.deviceProtected(base);
        }
        installMultiDex(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first, so getInstance() and getComponent() work during the setup calls below.
        instance = this;

        // Registering callback for current process
        this.registerActivityLifecycleCallbacks(this.activityCounter);

        AppSetup.init(this);
        initWorkManager();

        // Initialize logging
        final CrashlyticsLogTree crashlyticsTree = new CrashlyticsLogTree();
        Timber.plant(crashlyticsTree);

        // Created after initWorkManager, so the bootstrap task's WorkManager.getInstance call
        // finds WorkManager already initialized.
        this.initializer = new UserUnlockWaiter(this, new AppBootstrapTask(0, this));

        this.initializer.runWhenUnlocked();
    }

    /**
     * WorkManager refuses a context that reports device-protected storage, so it is initialized once
     * through one that does not; it keeps the app's own storage, preferences and databases.
     */
    private void initWorkManager() {
        WorkManager.initialize(new ContextWrapper(this) {
            @Override
            public boolean isDeviceProtectedStorage() {
                return false;
            }

            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps WorkManager from reaching the real
                // application context, which would report device-protected storage again.
                return this;
            }
        }, getWorkManagerConfiguration());
    }

    /**
     * Library manifests are not merged, so WorkManager initializes on first use from this
     * configuration instead of its InitializationProvider.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Plain defaults: no custom executor or worker factory is set.
        return new Configuration.Builder().build();
    }
}
