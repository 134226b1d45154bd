package scanning;

import java.io.File;

/**
 * An APK file to match by hash. When a hash plus package_name rule is checked, the package name
 * read from the file's manifest is written to packageNameOut[0] for the caller.
 */
public final class ScanRequest {
    public final File file;
    public final String[] packageNameOut;

    public ScanRequest(File file, String[] packageNameOut) {
        this.file = file;
        this.packageNameOut = packageNameOut;
    }
}
