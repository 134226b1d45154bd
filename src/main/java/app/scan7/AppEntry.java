package app.scan7;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * One app or storage location a scan could not check: its key (a package name, or a "storage:" /
 * "file:" key), its label, whether its check was interrupted (flagged) and whether the cloud was
 * unavailable for it (enabled).
 */
public final class AppEntry {
    public final String packageName;
    public final String label;
    public final boolean flagged;
    public boolean enabled;

    public AppEntry(String packageName, String label, boolean flagged) {
        this.packageName = packageName;
        this.label = label;
        this.flagged = flagged;
    }

    /**
     * The label is the app's label as the package manager shows it.
     */
    public static AppEntry fromApplicationInfo(PackageManager packageManager, ApplicationInfo info, boolean flagged) {
        return new AppEntry(info.packageName, String.valueOf(info.loadLabel(packageManager)), flagged);
    }

    public static AppEntry fromSource(PackageManager packageManager, AppSource source, boolean flagged) {
        return fromApplicationInfo(packageManager, source.getApplicationInfo(), flagged);
    }
}
