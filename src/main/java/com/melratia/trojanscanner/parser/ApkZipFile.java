/*
 * Opens an APK read-only, locates its ZIP sections with apksig and parses every central directory
 * record up front into an unmodifiable list. Single entries are then uncompressed into byte arrays
 * with size and CRC checks. Reads go through InterruptibleApkSource, which calls back into this
 * object's cancelChecker, so a thread interrupt or the given checker aborts with
 * InterruptedIOException. If bytes precede the ZIP data, the constructor re-slices the source so
 * that recorded offsets line up. The caller owns the open file and releases it with close.
 */
package com.melratia.trojanscanner.parser;

import com.android.apksig.apk.ApkUtils;
import com.android.apksig.internal.util.FileChannelDataSource;
import com.android.apksig.internal.zip.CentralDirectoryRecord;
import com.android.apksig.internal.zip.LocalFileRecord;
import com.android.apksig.util.DataSink;
import com.android.apksig.util.DataSource;
import com.android.apksig.zip.ZipFormatException;

import java.util.Collections;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Reads the ZIP central directory of an APK and single entries on demand.
 */
public final class ApkZipFile implements Closeable {
  /**
   * Closed by close() or, when the constructor fails, before the exception leaves it.
   */
  public final RandomAccessFile file;
  public final List<ZipEntryRecord> entries;
  public final InterruptibleApkSource source;
  /**
   * Relative to source, which may be a slice; LocalFileRecord needs it to bound each local record.
   */
  public final long centralDirOffset;
  public final CancellationChecker cancelChecker;

  public ApkZipFile(File apkFile) throws IOException {
    // Checks only the thread's interrupt flag.
    this(apkFile, () -> { });
  }

  public ApkZipFile(File apkFile, CancellationChecker checker) throws IOException {
    // Each check looks at the thread's interrupt flag first, then asks the given checker.
    this.cancelChecker = () -> {
      if (Thread.currentThread().isInterrupted()) {
        throw new InterruptedIOException("APK read cancelled");
      }
      checker.checkCancelled();
    };
    // Checked before opening, so a scan cancelled in advance never opens the file.
    this.cancelChecker.checkCancelled();
    this.file = new RandomAccessFile(apkFile, "r");
    try {
      FileChannel channel = this.file.getChannel();
      InterruptibleApkSource rawSource = new InterruptibleApkSource(this, new FileChannelDataSource(channel));
      DataSource archiveSource = rawSource;
      ApkUtils.ZipSections info = ApkUtils.findZipSections(archiveSource);

      // 0x02014b50 is the little-endian ZIP central directory header signature. The recovery runs
      // only when the recorded offset does not point at one.
      if (info.getZipCentralDirectorySizeBytes() >= 4 && !(rawSource.getByteBuffer(info.getZipCentralDirectoryOffset(), 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == 0x02014b50)) {
        // Example: end record at 10,000, directory size 1,000, recorded offset 8,000. The
        // directory really starts at 9,000, so the 1,000-byte prefix is skipped by slicing from
        // 1,000.
        long centralDirEndInSlice = info.getZipEndOfCentralDirectoryOffset() - info.getZipCentralDirectorySizeBytes();
        long centralDirStartInSlice = centralDirEndInSlice - info.getZipCentralDirectoryOffset();
        if (centralDirStartInSlice > 0 && centralDirEndInSlice >= 0 && rawSource.getByteBuffer(centralDirEndInSlice, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == 0x02014b50) {
          // The recorded offsets ignore bytes before the ZIP data, so re-slice from the real ZIP start.
          archiveSource = rawSource.slice(centralDirStartInSlice, rawSource.size() - centralDirStartInSlice);
          // Sections are recomputed on the slice so that every later offset is relative to it.
          info = ApkUtils.findZipSections(archiveSource);
        }
      }

      // The cast holds because InterruptibleApkSource.slice returns the same type.
      this.source = (InterruptibleApkSource) archiveSource;
      long centralDirSize = info.getZipCentralDirectorySizeBytes();
      centralDirOffset = info.getZipCentralDirectoryOffset();
      // Caps the directory at 16 MiB and 100,000 records before anything is allocated for it.
      if (centralDirSize < 0 || centralDirSize > 16 * 1024 * 1024 || info.getZipCentralDirectoryRecordCount() > 100000) {
        throw new IOException("APK ZIP directory too large");
      }
      // Example: 1,000 records and a 100,000-byte directory ask MemoryGuard for 256,000 + 300,000
      // = 556,000 bytes.
      MemoryGuard.ensureMemoryFor(info.getZipCentralDirectoryRecordCount() * 256L + 3L * centralDirSize);
      ByteBuffer centralDir = this.source.getByteBuffer(centralDirOffset, (int) centralDirSize)
        .order(ByteOrder.LITTLE_ENDIAN);
      ArrayList<ZipEntryRecord> records = new ArrayList<>();
      while (centralDir.hasRemaining()) {
        cancelChecker.checkCancelled();
        // Checking before each parse fails early when there are more records than the end record
        // declares; the check after the loop catches too few.
        if (records.size() >= info.getZipCentralDirectoryRecordCount()) {
          throw new IOException("APK ZIP directory count mismatch");
        }
        records.add(new ZipEntryRecord(CentralDirectoryRecord.getRecord(centralDir)));
      }
      if (records.size() != info.getZipCentralDirectoryRecordCount()) {
        throw new IOException("APK ZIP directory count mismatch");
      }
      entries = Collections.unmodifiableList(records);
    } catch (IOException | RuntimeException | ZipFormatException e) {
      try {
        file.close();
      } catch (IOException closeException) {
        e.addSuppressed(closeException);
      }
      if (e instanceof IOException ioException) throw ioException;
      throw new IOException("Invalid APK ZIP directory", e);
    }
  }

  /**
   * Refuses directories, unknown sizes and sizes over maxSize, then allocates exactly the declared
   * size.
   */
  public final byte[] readEntryBytes(ZipEntryRecord record, int maxSize) throws IOException {
    cancelChecker.checkCancelled();
    CentralDirectoryRecord entry = record.entry;
    long size = entry.getUncompressedSize();
    if (entry.getName().endsWith("/") || size < 0 || size > maxSize) {
      throw new IOException("APK metadata too large or size unavailable");
    }

    MemoryGuard.ensureMemoryFor(size);
    byte[] bytes = new byte[(int) size];
    CRC32 crc = new CRC32();
    // A one-element array, because the anonymous sink cannot assign to a local.
    int[] written = new int[1];

    DataSink output = new DataSink() {
      @Override
      public void consume(byte[] buf, int offset, int length) throws IOException {
        cancelChecker.checkCancelled();
        // More data than the directory declared is refused before it is copied.
        if (length > bytes.length - written[0]) {
          throw new IOException("APK ZIP entry larger than declared");
        }
        System.arraycopy(buf, offset, bytes, written[0], length);
        crc.update(buf, offset, length);
        written[0] += length;
      }

      @Override
      public void consume(ByteBuffer buf) throws IOException {
        // Copies into a temporary array so ByteBuffer input goes through the same bound and CRC
        // checks.
        int length = buf.remaining();
        byte[] chunk = new byte[length];
        buf.get(chunk);
        consume(chunk, 0, length);
      }
    };
    try {
      LocalFileRecord.outputUncompressedData(source, entry, centralDirOffset, output);
    } catch (ZipFormatException | RuntimeException e) {
      throw new IOException("Invalid APK ZIP entry", e);
    } catch (IOException e) {
      // Walks the cause chain so that a wrapped cancellation still surfaces as
      // InterruptedIOException.
      Throwable current = e;
      while (current != null) {
        if (current instanceof InterruptedIOException interrupted) {
          throw interrupted;
        }
        current = current.getCause();
      }
      throw e;
    }
    cancelChecker.checkCancelled();

    // Catches output shorter than the declared size; longer output was already refused in consume.
    if (written[0] != bytes.length) {
      throw new IOException("Truncated APK ZIP entry");
    }

    // The CRC of the uncompressed bytes must equal the value in the central directory.
    if (crc.getValue() != entry.getCrc32()) {
      throw new IOException("Invalid APK ZIP entry checksum");
    }
    return bytes;
  }

  @Override
  public final void close() throws IOException {
    file.close();
  }
}
