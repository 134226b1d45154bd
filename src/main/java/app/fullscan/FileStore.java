package app.fullscan;

import android.content.Context;

import com.melratia.trojanscanner.app.App;

import java.util.ArrayList;

/**
 * The full scan's enumeration state (ScanSession scan type 1): the package manager, this app's
 * package, the packages already recorded in short_apk_info (left out), the apps picked to scan,
 * APK files found and the callback that is told about them (cleared to stop the enumeration).
 */
public final class FileStore {
    public final Object packageManager;
    public final Object ownPackage;
    public final Object apkDao;
    public final Object excludedPackages = new ArrayList();
    public final Object candidates = new ArrayList();
    public final Object files = new ArrayList();
    public volatile Object callback;

    public FileStore(Context context, Object callback) {
        this.apkDao = (database.ShortApkInfoDao) App.getComponent().componentW.provider.get();
        this.callback = callback;
        this.packageManager = context.getPackageManager();
        this.ownPackage = context.getPackageName();
        // Same exclusion as the quick scan (ServiceHub kind 17): every package with a stored record.
        ArrayList records = ((database.ShortApkInfoDao) this.apkDao).searchByName(null);
        if (records != null) {
            for (Object record : records) {
                ((ArrayList) this.excludedPackages).add(((app.records2.FileRecord) record).info.packageName);
            }
        }
    }
}
