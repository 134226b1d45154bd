/*
 * Holds one unsent_logs row: its _id and stored JSON text.
 */
package com.melratia.trojanscanner.model.unsentlogs

public data class Unsent_logs(
  public val _id: Long,
  public val json_log: String
)
