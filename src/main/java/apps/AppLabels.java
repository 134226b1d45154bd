package apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util.CommonHelpers;

import java.io.File;

/** Labels of installed packages. */
public final class AppLabels {
    private AppLabels() {
    }

    /**
     * The label of an installed package; info may be null. A missing package gives its name, and
     * a storage APK file's "file:" key gives the file's name.
     */
    public static String getLabel(Context context, ApplicationInfo info, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo app = info != null ? info : packageManager.getApplicationInfo(packageName, 0);
            return CommonHelpers.getAppLabel(packageManager, app);
        } catch (PackageManager.NameNotFoundException e) {
            return packageName.startsWith("file:") ? new File(packageName).getName() : packageName;
        }
    }
}
