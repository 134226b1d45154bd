package com.melratia.trojanscanner.changes;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Reads the current special-access inventory and returns the settings target of one package's
 * access category ("accessibility", "notifications" or "administrator").
 */
public final class InstalledAppsLoader implements Callable<ComponentGroup> {
    public final Context context;
    public final String packageName;
    public final String category;

    public InstalledAppsLoader(Context context, String packageName, String category) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.category = category;
    }

    @Override
    public final ComponentGroup call() {
        return ChangeInspector.snapshot(context).findAccess(packageName, category);
    }
}
