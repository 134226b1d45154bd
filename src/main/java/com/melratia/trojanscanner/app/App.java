package com.melratia.trojanscanner.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import compat.StorageContexts;

import app.billing.TaskDispatcher;

import app.prefs.SignatureStore;

import startup.AppSetup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Process-wide application object. instance and component are volatile because getComponent may
 * run on threads other than the one that assigns them.
 */
public class App extends Application {
    public static volatile MainComponent component;
    public static volatile App instance;
    public volatile UserUnlockWaiter initializer;
    public SignatureStore settings;

    public final ActivityCounter lifecycleCallbacks = new ActivityCounter();

    /**
     * Lets the unlock waiter try to run bootstrap first. App.component stays null until the
     * bootstrap task assigns it, so callers can get null before that.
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

    /**
     * Attaches the base context, then installs secondary dex files. This is skipped when the VM
     * already supports multidex or no ApplicationInfo is available. Any other failure aborts
     * startup with a RuntimeException.
     */
    public final void installMultiDex(Context context) {
        super.attachBaseContext(context);
        final HashSet installedApks = g1.a_2.a;
        Log.i("MultiDex", "Installing application");
        if (g1.a_2.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
            return;
        }
        try {
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = getApplicationInfo();
            } catch (RuntimeException e) {
                Log.w("MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e);
                applicationInfo = null;
            }
            if (applicationInfo == null) {
                Log.i("MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                return;
            }
            g1.a_2.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
        } catch (Exception e) {
            Log.e("MultiDex", "MultiDex installation failure", e);
            throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
        }
        Log.i("MultiDex", "install done");
    }

    @Override
    public final void attachBaseContext(Context base) {
        // From API 24 the device-protected storage context is used, so the app can start before
        // the user unlocks the device.
        if (Build.VERSION.SDK_INT >= 24) {
            base = StorageContexts.deviceProtected(base);
        }
        installMultiDex(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before the initializer exists. Until it is assigned below, getComponent finds a null
        // initializer and only returns the current component.
        instance = this;

        // Registering callback for current process
        this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

        AppSetup.init(this);

        // Initialize logging
        final CrashlyticsLogTree crashlyticsTree = new CrashlyticsLogTree();
        // A tree cannot be planted into itself. Returning here means the unlock initializer is
        // never created.
        if (crashlyticsTree == ff.c_2.c) {
            TaskDispatcher.illegalArgumentMessage("Cannot plant Timber into itself.");
            return;
        } else {
            final ArrayList treeList = ff.c_2.a;
            synchronized (treeList) {
                ((ArrayList<Object>) treeList).add(crashlyticsTree);
                // The array snapshot is rebuilt under the list lock so it always matches the list.
                ff.c_2.b = (ff.b_2[]) ((ArrayList<Object>) treeList).toArray(new ff.b_2[((ArrayList<Object>) treeList).size()]);
            }
        }

        // Bootstrap goes through the unlock waiter so component setup waits for user unlock. The
        // call below tries it immediately.
        this.initializer = new UserUnlockWaiter(this, new AppBootstrapTask(0, this));

        this.initializer.runWhenUnlocked();
    }
}
