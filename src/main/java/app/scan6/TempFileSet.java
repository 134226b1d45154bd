/*
 * Holds a fixed list of extracted files, which close deletes, plus static helpers. The helpers
 * check an archive entry name, check for thread interruption, and decide whether a file should be
 * handled as an archive rather than as a single APK.
 */
package app.scan6;

import java.util.Collections;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class TempFileSet implements Closeable {

    public final List entries;
    public final boolean trusted;
    public final String rootPath;

    public TempFileSet(List extracted, boolean trusted, String rootPath) {
        // The list is copied and wrapped, so later changes to the caller's list do not change what
        // close deletes.
        this.entries = Collections.unmodifiableList(new ArrayList(extracted));
        this.trusted = trusted;
        this.rootPath = rootPath;
    }

    /**
     * Accepts a relative name with no backslash, NUL or colon whose '/'-separated segments are all
     * non-empty and not "." or "..", allowing one trailing slash. Example: "lib/a.so" and "lib/"
     * pass; "a//b", "../x" and "/x" fail.
     */
    public static boolean isSafeEntryName(String str) {
        String str2;
        if (str != null && !str.isEmpty() && str.charAt(0) != '/' && str.indexOf('\\') < 0 && str.indexOf(0) < 0 && str.indexOf(':') < 0) {
            if (str.endsWith("/")) {
                str2 = str.substring(0, str.length() - 1);
            } else {
                str2 = str;
            }
            // Limit -1 keeps trailing empty strings, so "a//" leaves "a/" after trimming, splits
            // into "a" and "", and fails.
            for (String str3 : str2.split("/", -1)) {
                if (str3.isEmpty() || ".".equals(str3) || "..".equals(str3)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static void checkNotInterrupted() {
        if (Thread.currentThread().isInterrupted()) {
            // The interrupt flag stays set, and the InterruptedIOException passes through callers
            // unchecked.
            throw sneakyThrow(new InterruptedIOException());
        }
    }

    /**
     * A name ending in .apk is never an archive. Otherwise a zip that opens is an archive unless
     * its AndroidManifest.xml starts with the binary header; if the zip can't be opened or read,
     * an .apks, .xapk or .zip name decides. A null name counts as empty.
     */
    public static boolean isArchiveFile(File file, String str) {
        String lowerCase;
        String str2 = str;
        if (str2 == null) {
            lowerCase = "";
        } else {
            lowerCase = str2.toLowerCase(Locale.ROOT);
        }
        if (lowerCase.endsWith(".apk")) {
            return false;
        }
        boolean z = lowerCase.endsWith(".apks")
                || lowerCase.endsWith(".xapk")
                || lowerCase.endsWith(".zip");
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            // A zip with no AndroidManifest.xml at its root counts as an archive.
            if (entry == null) {
                return true;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                // A binary AndroidManifest.xml header (03 00 08 00) marks a plain APK.
                if (in.read() == 3 && in.read() == 0 && in.read() == 8 && in.read() == 0) {
                    return false;
                }
            }
            // A manifest whose first four bytes differ from the header, or that is shorter than
            // four bytes, also counts as an archive.
            return true;
        } catch (IOException e) {
            return z;
        }
    }

    @Override
    public void close() {
        // Files are deleted one by one, and the results of delete are ignored; every entry must be
        // an ExtractedEntry.
        for (ExtractedEntry entry : (List<ExtractedEntry>) this.entries) {
            entry.file.delete();
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
