package com.melratia.trojanscanner.model.signature

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Typed access to the signature table (Signature.sq); each write notifies listeners on
 * "signature".
 */
public class SignatureQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> selectAll(mapper: (
    _id: Long,
    hash: String,
    time_stamp: Long,
    signature_string: String,
  ) -> T): Query<T> = Query("Signature.sq:selectAll".hashCode(), arrayOf("signature"), driver, "Signature.sq", "selectAll", """
  |SELECT *
  |FROM signature
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun selectAll(): Query<Signature> = selectAll { _id, hash, time_stamp, signature_string ->
    Signature(
      _id,
      hash,
      time_stamp,
      signature_string
    )
  }

  public fun selectCount(): Query<Long> = Query(1_237_428_182, arrayOf("signature"), driver,
      "Signature.sq", "selectCount", """
  |SELECT COUNT(*)
  |FROM signature
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Up to 64 rows with _id above afterId, in _id order, each with its full length and at most its
   * first 16384 characters.
   */
  public fun <T : Any> selectMetadataAfter(afterId: Long, mapper: (
    _id: Long,
    hash: String,
    time_stamp: Long,
    character_count: Long,
    first_chunk: String,
  ) -> T): Query<T> = SelectMetadataAfterQuery(afterId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!
    )
  }

  /**
   * The 16384 characters of signature_string starting at the 1-based offset.
   */
  public fun selectStringChunk(offset: Long, _id: Long): Query<String> =
      SelectStringChunkQuery(offset, _id) { cursor ->
    cursor.getString(0)!!
  }

  public fun insertRow(
    hash: String,
    time_stamp: Long,
    signature_string: String,
  ) {
    driver.execute(903_762_820, """
        |INSERT INTO signature(hash, time_stamp, signature_string)
        |VALUES (?,?,?)
        """.trimMargin(), 3) {
          bindString(0, hash)
          bindLong(1, time_stamp)
          bindString(2, signature_string)
        }
    notifyQueries(903_762_820) { emit ->
      emit("signature")
    }
  }

  public fun deleteAll() {
    driver.execute(929_501_977, """DELETE FROM signature""", 0)
    notifyQueries(929_501_977) { emit ->
      emit("signature")
    }
  }

  private inner class SelectMetadataAfterQuery<out T : Any>(
    public val afterId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("signature", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("signature", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_335_222_196, """
    |SELECT _id, hash, time_stamp, length(signature_string) AS character_count,
    |       substr(signature_string, 1, 16384) AS first_chunk
    |FROM signature WHERE _id > ? ORDER BY _id LIMIT 64
    """.trimMargin(), mapper, 1) {
      bindLong(0, afterId)
    }

    override fun toString(): String = "Signature.sq:selectMetadataAfter"
  }

  private inner class SelectStringChunkQuery<out T : Any>(
    public val offset: Long,
    public val _id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("signature", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("signature", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_675_893_347, """
    |SELECT substr(signature_string, ?, 16384)
    |FROM signature WHERE _id = ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, offset)
      bindLong(1, _id)
    }

    override fun toString(): String = "Signature.sq:selectStringChunk"
  }
}
