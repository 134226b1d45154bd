/*
 * Output wrapper that fails a write with "INSUFFICIENT_SCAN_STORAGE" when the target file's volume
 * runs low on usable space. It checks space at most once per 1 MiB written.
 */
package app.scan6;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;


public final class SpaceCheckingStream extends FilterOutputStream {

    public final File file;
    /**
     * Starts at Long.MAX_VALUE so that the first write triggers a space check.
     */
    public long bytesSinceCheck = Long.MAX_VALUE;

    public SpaceCheckingStream(FileOutputStream fileOutputStream, File file) {
        super(fileOutputStream);
        this.file = file;
    }

    @Override
    public void write(byte[] b, int off, int length) throws IOException {
        // Re-check free space every 1 MiB, keeping 256 MiB in reserve.
        if (this.bytesSinceCheck >= 1048576) {
            // Example: 300 MiB usable leaves 44 MiB above the reserve, which covers a 1 MiB chunk;
            // 256 MiB usable leaves 0 and fails. A write larger than 1 MiB needs its full length
            // free.
            if (Math.max(0L,
                    this.file.getUsableSpace() - 256 * 1024 * 1024) < Math.max(length, 1048576)) {
                throw new IOException("INSUFFICIENT_SCAN_STORAGE");
            }
            this.bytesSinceCheck = 0L;
        }
        this.out.write(b, off, length);
        // The counter resets only after a check, so bytes from one large write count toward the
        // next check.
        this.bytesSinceCheck += length;
    }

    @Override
    public void write(int i) throws IOException {
        // A single byte goes through the array path, so the same counting and space checks apply.
        write(new byte[] { (byte) i }, 0, 1);
    }
}
