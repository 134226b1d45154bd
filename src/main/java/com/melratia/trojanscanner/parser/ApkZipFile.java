package com.melratia.trojanscanner.parser;

import androidx.lifecycle.t0_2;

import apkchannel.FileChannelSource;
import apksource.SeekableSource;
import app.billing.TaskDispatcher;
import app.dispatch.PurchaseUpdateListener;
import app.scan5.HudTextRenderer;
import zipentries.CentralDirEntry;
import zipentries.LocalEntryReader;
import zipfailures.BadZipException;
import zipsupport.ZipLayout;
import zipsupport.ZipLocator;

import j$.util.DesugarCollections;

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
   * Owned by this object. It is closed by close() or when the constructor fails.
   */
  public final RandomAccessFile file;
  public final List<ZipEntryRecord> entries;
  public final InterruptibleApkSource source;
  public final long centralDirOffset;
  public final PurchaseUpdateListener cancelChecker;

  public ApkZipFile(File apkFile) throws IOException {
    this(apkFile, new t0_2(21));
  }

  public ApkZipFile(File apkFile, CancellationChecker checker) throws IOException {
    this.cancelChecker = new PurchaseUpdateListener(3, checker);
    // Checked before the file is opened, so a cancelled scan opens nothing.
    this.cancelChecker.checkCancelled();
    this.file = new RandomAccessFile(apkFile, "r");
    try {
      FileChannel channel = this.file.getChannel();
      InterruptibleApkSource rawSource = new InterruptibleApkSource(this, new FileChannelSource(channel));
      SeekableSource archiveSource = rawSource;
      ZipLayout info = ZipLocator.locate(archiveSource);

      // 0x02014b50 is the ZIP central directory header signature. If the recorded offset does not
      // point at one, the ZIP data is assumed to have a prefix.
      if (info.centralDirSize >= 4 && !(rawSource.read(info.centralDirOffset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == 0x02014b50)) {
        long centralDirEndInSlice = info.endOfCentralDirOffset - info.centralDirSize;
        // Example: the end record is at 10,000, the directory size is 1,000 and the recorded
        // offset is 8,500. The real directory is then at 9,000, so the prefix is 500 bytes and the
        // slice starts at 500.
        long centralDirStartInSlice = centralDirEndInSlice - info.centralDirOffset;
        if (centralDirStartInSlice > 0 && centralDirEndInSlice >= 0 && rawSource.read(centralDirEndInSlice, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == 0x02014b50) {
          // The recorded offsets ignore bytes before the ZIP data, so re-slice from the real ZIP start.
          archiveSource = rawSource.slice(centralDirStartInSlice, rawSource.size() - centralDirStartInSlice);
          info = ZipLocator.locate(archiveSource);
        }
      }

      // The cast holds because slice returns an InterruptibleApkSource.
      this.source = (InterruptibleApkSource) archiveSource;
      long centralDirSize = info.centralDirSize;
      centralDirOffset = info.centralDirOffset;
      // Rejects directories over 16 MiB or with more than 100,000 entries before anything is
      // allocated.
      if (centralDirSize < 0 || centralDirSize > 16 * 1024 * 1024 || info.entryCount > 100000) {
        throw new IOException("APK ZIP directory too large");
      }
      // The estimate is 256 bytes per entry plus three times the directory size. For example,
      // 1,000 entries with a 1 MiB directory gives 3,401,728 bytes.
      MemoryGuard.ensureMemoryFor(info.entryCount * 256L + 3L * centralDirSize);
      ByteBuffer centralDir = this.source.read(centralDirOffset, (int) centralDirSize)
        .order(ByteOrder.LITTLE_ENDIAN);
      ArrayList<ZipEntryRecord> records = new ArrayList<>();
      while (centralDir.hasRemaining()) {
        cancelChecker.checkCancelled();
        // Checking before each parse stops a directory with extra records early.
        if (records.size() >= info.entryCount) {
          throw new IOException("APK ZIP directory count mismatch");
        }
        records.add(new ZipEntryRecord(CentralDirEntry.parse(centralDir)));
      }
      // Fewer records than declared are rejected too.
      if (records.size() != info.entryCount) {
        throw new IOException("APK ZIP directory count mismatch");
      }
      entries = DesugarCollections.unmodifiableList(records);
    } catch (IOException | RuntimeException | BadZipException e) {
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
   * Rejects directory entries, unknown (negative) sizes and sizes over maxSize. The length and
   * CRC-32 are verified after extraction.
   */
  public final byte[] readEntryBytes(ZipEntryRecord record, int maxSize) throws IOException {
    cancelChecker.checkCancelled();
    CentralDirEntry entry = record.entry;
    long size = entry.uncompressedSize;
    if (entry.name.endsWith("/") || size < 0 || size > maxSize) {
      TaskDispatcher.throwIoMessage("APK metadata too large or size unavailable");
      return null;
    }

    MemoryGuard.ensureMemoryFor(size);
    // The cast is safe because size is at most maxSize, which is an int.
    byte[] bytes = new byte[(int) size];
    CRC32 crc = new CRC32();
    // The counter and crc go into output and are read back after extraction.
    int[] written = new int[1];

    HudTextRenderer output = new HudTextRenderer(this, bytes, written, crc);
    try {
      LocalEntryReader.extract(source, entry, centralDirOffset, output);
    } catch (BadZipException | RuntimeException e) {
      throw new IOException("Invalid APK ZIP entry", e);
    } catch (IOException e) {
      // Walks the cause chain so that a nested cancellation still surfaces as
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
    // Checked again because the extraction may have finished after cancellation was requested.
    cancelChecker.checkCancelled();

    if (written[0] != bytes.length) {
      TaskDispatcher.throwIoMessage("Truncated APK ZIP entry");
      return null;
    }

    if (crc.getValue() != entry.crc32) {
      TaskDispatcher.throwIoMessage("Invalid APK ZIP entry checksum");
      return null;
    }
    return bytes;
  }

  @Override
  public final void close() throws IOException {
    file.close();
  }
}
