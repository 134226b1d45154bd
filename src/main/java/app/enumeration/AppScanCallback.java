package app.enumeration;

import android.content.pm.ApplicationInfo;

/**
 * Told by the scan session's enumeration: the skipped and found counts, each app, and the end.
 */
public interface AppScanCallback {
    void onSkippedCount(int skipped);

    void onAppCount(int appCount);

    void onApp(ApplicationInfo applicationInfo);

    void onEnumerated();
}
