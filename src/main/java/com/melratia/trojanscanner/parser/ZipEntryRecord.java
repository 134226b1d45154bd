package com.melratia.trojanscanner.parser;

import zipentries.CentralDirEntry;

/** Wraps one central directory entry of an APK ZIP. */
public final class ZipEntryRecord {
  public final CentralDirEntry entry;

  /**
   * ApkZipFile holds these in central directory order.
   */
  public ZipEntryRecord(CentralDirEntry entry) {
    this.entry = entry;
  }
}
