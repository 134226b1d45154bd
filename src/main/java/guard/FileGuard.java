package guard;

import java.io.File;

/**
 * Remembers a file's size and modification time when it is first looked at, so a later check can
 * tell whether the file changed while it was being read.
 */
public final class FileGuard {
    public final File file;
    public final long size;
    public final long modified;

    public FileGuard(File file) {
        this.file = file;
        this.size = file.length();
        this.modified = file.lastModified();
    }

    /** False when the file is gone or its size or modification time differ from the first look. */
    public boolean isUnchanged() {
        return file.isFile() && file.length() == size && file.lastModified() == modified;
    }
}
