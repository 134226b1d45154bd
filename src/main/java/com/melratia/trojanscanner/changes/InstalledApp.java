/*
 * Immutable pair of an app's display label and its first install time, stored per package.
 */
package com.melratia.trojanscanner.changes;

public final class InstalledApp {
    public final String label;
    public final long installedTime;

    public InstalledApp(String label, long installedTime) {
        this.label = label;
        this.installedTime = installedTime;
    }
}
