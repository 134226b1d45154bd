package fileitems;

import android.content.pm.ApplicationInfo;

import app.records2.FileRecord;
import app.scan7.AppSource;

import java.io.File;

/**
 * An APK file found on shared storage that a scan queues beside the installed apps. Its key is
 * "file:" plus the absolute path; the ApplicationInfo points at the file.
 */
public final class FileEntry implements AppSource {
    public final File file;
    public final ApplicationInfo applicationInfo;

    public FileEntry(File file) {
        this.file = file;
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "file:" + file.getAbsolutePath();
        info.sourceDir = file.getAbsolutePath();
        info.publicSourceDir = file.getAbsolutePath();
        this.applicationInfo = info;
    }

    /** A stored short_apk_info row of type 4 is a storage APK file that was already scanned. */
    public static boolean isScannedFile(FileRecord record) {
        return record.info.type == 4L && record.info.path != null;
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
