package app.scan6;

import java.io.File;

/**
 * An archive member extracted to a temporary file, with its digests.
 */
public final class ExtractedEntry {

    public final File file;        // the extracted temp file
    public final String name;      // member path, prefixed by its enclosing archives
    /**
     * Hex digests of the extracted bytes, computed while copying.
     */
    public final String md5;
    public final String sha256;
    /**
     * Set from the extracted content; the scanner recurses into such members.
     */
    public final boolean nested;   // the member is itself an archive

    public ExtractedEntry(File file, String name, String md5,
                          String sha256, boolean nested) {
        this.file = file;
        this.name = name;
        this.md5 = md5;
        this.sha256 = sha256;
        this.nested = nested;
    }

}
