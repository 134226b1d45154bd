/*
 * Holds signature records with their checksum and update time. The constructor copies the list
 * into an unmodifiable one and turns a null list or null checksum into an empty one.
 */
package com.melratia.trojanscanner.scan.signatures;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable signature snapshot with its checksum and update timestamp.
 */
public final class DefinitionsSnapshot {
   public final List threats;
   public final String md5;
   public final long updatedAt;

   public DefinitionsSnapshot(List threats, String md5, long updatedAt) {
      this.threats = Collections.unmodifiableList(threats == null ? Collections.emptyList() : new ArrayList(threats));
      this.md5 = md5 == null ? "" : md5;
      this.updatedAt = updatedAt;
   }
}
