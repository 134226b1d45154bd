/*
 * Runs the ignore_ SQL through a SqlDriver and wraps each read as a SQLDelight Query. Reads list
 * every row, or look up the _id or time_stamp rows for one apk_id. Writes insert or delete by
 * apk_id and then call notifyQueries, so queries that registered a listener on "ignore_" are told
 * to re-run. Each write passes the same integer to execute and to notifyQueries.
 */
package com.melratia.trojanscanner.model.ignore

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Typed access to the ignore_ table (Ignore.sq); each write notifies listeners on "ignore_".
 */
public class IgnoreQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position from SELECT *, so the mapper's argument order relies on the
   * table's column order being _id, apk_id, time_stamp; the !! fails on a null column.
   */
  public fun <T : Any> select_all(mapper: (
    _id: Long,
    apk_id: Long,
    time_stamp: Long,
  ) -> T): Query<T> = Query(-971_170_529, arrayOf("ignore_"), driver, "Ignore.sq", "select_all", """
  |SELECT *
  |FROM ignore_
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * Builds Ignore_ rows with the positional mapper above.
   */
  public fun select_all(): Query<Ignore_> = select_all { _id, apk_id, time_stamp ->
    Ignore_(
      _id,
      apk_id,
      time_stamp
    )
  }

  /**
   * A new query object is made per call, with apk_id bound when it executes; several rows for one
   * apk_id yield several ids, and none yields an empty result.
   */
  public fun select_id(apk_id: Long): Query<Long> = Select_idQuery(apk_id) { cursor ->
    cursor.getLong(0)!!
  }

  public fun select_timestamp_by_apk_id(apk_id: Long): Query<Long> =
      Select_timestamp_by_apk_idQuery(apk_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * _id is not bound, so the database supplies it.
   */
  public fun insert_row(apk_id: Long, time_stamp: Long) {
    driver.execute(1_650_967_701, """
        |INSERT INTO ignore_(apk_id, time_stamp)
        |VALUES (?,?)
        """.trimMargin(), 2) {
          bindLong(0, apk_id)
          bindLong(1, time_stamp)
        }
    // Notifying only after the insert means re-running listeners already see the new row.
    notifyQueries(1_650_967_701) { emit ->
      emit("ignore_")
    }
  }

  /**
   * Removes every row with this apk_id; when none matches nothing is deleted and no error is
   * raised.
   */
  public fun delete_row(apk_id: Long) {
    driver.execute(-1_845_576_057, """
        |DELETE FROM ignore_
        |WHERE ignore_.apk_id = ?
        """.trimMargin(), 1) {
          bindLong(0, apk_id)
        }
    notifyQueries(-1_845_576_057) { emit ->
      emit("ignore_")
    }
  }

  /**
   * Registering on "ignore_" is what lets insert_row and delete_row notifications reach this
   * query.
   */
  private inner class Select_idQuery<out T : Any>(
    public val apk_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ignore_", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ignore_", listener = listener)
    }

    /**
     * With a null identifier the driver does not cache this statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT _id
    |FROM ignore_
    |WHERE apk_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, apk_id)
    }

    override fun toString(): String = "Ignore.sq:select_id"
  }

  private inner class Select_timestamp_by_apk_idQuery<out T : Any>(
    public val apk_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ignore_", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ignore_", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT time_stamp
    |FROM ignore_
    |WHERE ignore_.apk_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, apk_id)
    }

    override fun toString(): String = "Ignore.sq:select_timestamp_by_apk_id"
  }
}
