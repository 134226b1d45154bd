/*
 * Wraps an apksig DataSource so that reads first call the owning ApkZipFile's cancelChecker. feed
 * streams in 64 KiB chunks with one check per chunk, direct buffer reads are capped at 16 MiB, and
 * slices stay wrapped with the same owner.
 */
package com.melratia.trojanscanner.parser;

import com.android.apksig.util.DataSink;
import com.android.apksig.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Adds cancellation checks and size limits to APK reads. */
public final class InterruptibleApkSource implements DataSource {
  private static final int MAX_READ_BYTES = 16 * 1024 * 1024;
  private static final int COPY_CHUNK_BYTES = 64 * 1024;
  public final ApkZipFile cancelChecker;
  public final DataSource source;

  public InterruptibleApkSource(ApkZipFile cancelChecker, DataSource source) {
    this.cancelChecker = cancelChecker;
    this.source = source;
  }

  @Override
  public final long size() {
    return source.size();
  }

  @Override
  public final DataSource slice(long offset, long length) {
    // Slices keep the same owner, so reads through them stay cancellable.
    return new InterruptibleApkSource(cancelChecker, source.slice(offset, length));
  }

  @Override
  public final void feed(long position, long byteCount, DataSink sink) throws IOException {
    // The subtraction form avoids overflow. With size 100 and position 90, a byteCount of 11 is
    // rejected because only 10 bytes remain.
    if (position < 0 || byteCount < 0 || byteCount > source.size() - position) {
      throw new IOException("Invalid APK read range");
    }
    long remaining = byteCount;
    long offset = position;
    while (remaining > 0) {
      cancelChecker.cancelChecker.checkCancelled();
      // Example: 150 KiB is fed as 64, 64 and 22 KiB chunks, with three cancellation checks.
      long copyBytes = Math.min(remaining, COPY_CHUNK_BYTES);
      source.feed(offset, copyBytes, sink);
      offset += copyBytes;
      remaining -= copyBytes;
    }
  }

  @Override
  public final ByteBuffer getByteBuffer(long position, int byteCount) throws IOException {
    cancelChecker.cancelChecker.checkCancelled();
    // The cap bounds the single allocation a caller can request.
    if (byteCount < 0 || byteCount > MAX_READ_BYTES) {
      throw new IOException("APK ZIP buffer too large");
    }
    return source.getByteBuffer(position, byteCount);
  }

  @Override
  public final void copyTo(long position, int byteCount, ByteBuffer destination) throws IOException {
    cancelChecker.cancelChecker.checkCancelled();
    if (byteCount < 0 || byteCount > MAX_READ_BYTES) {
      throw new IOException("APK ZIP buffer too large");
    }
    source.copyTo(position, byteCount, destination);
  }
}
