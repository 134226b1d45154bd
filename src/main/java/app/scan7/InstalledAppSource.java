/*
 * Wraps one ApplicationInfo as an AppSource: both accessors read the object held in the public
 * final field, so getPackageName reports the packageName of the same object getApplicationInfo
 * returns.
 */
package app.scan7;

import android.content.pm.ApplicationInfo;

/**
 * An installed app, as the package manager listed it.
 */
public final class InstalledAppSource implements AppSource {
    public final ApplicationInfo applicationInfo;

    public InstalledAppSource(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    @Override
    public String getPackageName() {
        return applicationInfo.packageName;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }
}
