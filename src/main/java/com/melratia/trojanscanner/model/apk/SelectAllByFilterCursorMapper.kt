/*
 * Reads one SqlCursor row by column position, 0 through 10, and hands the values to the supplied
 * mapper, which builds the result type T.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

internal class SelectAllByFilterCursorMapper<T : Any>(
  private val mapper: (
    id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    size: Long,
    quarantined: Long?,
    updated: Long,
    `data`: ByteArray?,
  ) -> T,
) : Function1<SqlCursor, T> {
  /**
   * Only columns 8 and 10 may be NULL; a NULL in any other column fails its !! with
   * NullPointerException before the mapper runs.
   */
  override operator fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getString(5)!!,
    cursor.getString(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8),
    cursor.getLong(9)!!,
    cursor.getBytes(10)
  )
}
