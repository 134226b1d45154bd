package app.shape;

import java.io.File;
import java.io.IOException;

import app.scan9.ApkScanUtils;

/**
 * Removes the original of a quarantined file (ApkScanUtils.quarantineFile).
 */
public final class CornerStyle {

    /**
     * The original is deleted only while it still is a regular file with the MD5 its copy was
     * checked against. Returns whether it was deleted.
     */
    public static boolean removeOriginal(File file, String md5Hex) throws IOException {
        return ApkScanUtils.isFileDigestMatch(file, file.length(), md5Hex) && file.delete();
    }
}
