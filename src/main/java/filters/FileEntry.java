package filters;

import app.records2.FileRecord;

/** Tells records of picked APK files (type 4) from installed apps. */
public final class FileEntry {

    private FileEntry() {
    }

    /**
     * True for an APK file record (type 4): it is reported, but not kept with the installed apps'
     * results.
     */
    public static boolean isApkFile(FileRecord record) {
        return record.info.type == 4L;
    }
}
