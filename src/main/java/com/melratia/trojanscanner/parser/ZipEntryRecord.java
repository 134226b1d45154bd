package com.melratia.trojanscanner.parser;

import com.android.apksig.internal.zip.CentralDirectoryRecord;

/** Wraps one central directory entry of an APK ZIP. */
public final class ZipEntryRecord {
  public final CentralDirectoryRecord entry;

  /**
   * ApkZipFile holds these in central directory order.
   */
  public ZipEntryRecord(CentralDirectoryRecord entry) {
    this.entry = entry;
  }
}
