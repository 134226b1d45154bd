/*
 * Wraps a SQL table named quarantine, whose rows hold an _id, an apk_id, a time_stamp and an
 * optional path, in typed reads and writes over one SqlDriver. Each read returns a lazy Query that
 * runs its SQL only when executed; the overloads that take a mapper turn the cursor columns into
 * any caller type, and the shorter overloads build Quarantine or Select_path objects. The filtered
 * reads use private inner Query classes that keep their single bound argument and listen on the
 * "quarantine" key. Each write runs its statement and then calls notifyQueries for "quarantine",
 * so every listening query on the table is told to re-run.
 */
package com.melratia.trojanscanner.model.quarantine

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl provides transaction and notifyQueries; every query and statement here shares the
 * one driver passed in.
 */
class QuarantineQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * SELECT * returns the columns in table order, so indexes 0 to 3 map to _id, apk_id, time_stamp
   * and path. Only path is read as nullable; the !! on the other three throws if the database
   * hands back NULL.
   */
  public fun <T : Any> select_all(mapper: (
    _id: Long,
    apk_id: Long,
    time_stamp: Long,
    path: String?
  ) -> T): Query<T> = Query(905936543, arrayOf("quarantine"), driver, "Quarantine.sq",
      "select_all", """
  |SELECT *
  |FROM quarantine
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  /**
   * Default form of select_all that yields one Quarantine per row.
   */
  public fun select_all(): Query<Quarantine> = select_all { _id, apk_id, time_stamp, path ->
    Quarantine(
      _id,
      apk_id,
      time_stamp,
      path
    )
  }

  /**
   * Matches time_stamp by exact equality, so a row stamped 1001 is not returned for 1000.
   */
  public fun <T : Any> select_by_timestamp(time_stamp: Long, mapper: (
    _id: Long,
    apk_id: Long,
    time_stamp: Long,
    path: String?
  ) -> T): Query<T> = Select_by_timestampQuery(time_stamp) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  /**
   * The lambda names its third argument time_stamp_ so it does not shadow the outer time_stamp
   * parameter.
   */
  public fun select_by_timestamp(time_stamp: Long): Query<Quarantine> = select_by_timestamp(time_stamp) { _id, apk_id, time_stamp_,
      path ->
    Quarantine(
      _id,
      apk_id,
      time_stamp_,
      path
    )
  }

  /**
   * COUNT always yields one row, which is 0 for an empty table, so the !! read of column 0 has a
   * value to read.
   */
  public fun select_count(): Query<Long> = Query(-1271394675, arrayOf("quarantine"), driver,
      "Quarantine.sq", "select_count", """
  |SELECT COUNT(_id)
  |FROM quarantine
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * apk_id is not unique in the SQL shown, so this can map several rows for one apk_id.
   */
  public fun <T : Any> select_by_apk_id(apk_id: Long, mapper: (
    _id: Long,
    apk_id: Long,
    time_stamp: Long,
    path: String?
  ) -> T): Query<T> = Select_by_apk_idQuery(apk_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  /**
   * apk_id_ avoids shadowing the apk_id parameter inside the lambda.
   */
  public fun select_by_apk_id(apk_id: Long): Query<Quarantine> = select_by_apk_id(apk_id) { _id,
      apk_id_, time_stamp, path ->
    Quarantine(
      _id,
      apk_id_,
      time_stamp,
      path
    )
  }

  /**
   * Returns one time_stamp for each row with this apk_id, or none if no row matches.
   */
  public fun select_timestamp_by_apk_id(apk_id: Long): Query<Long> =
      Select_timestamp_by_apk_idQuery(apk_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Selects rows strictly older than the cutoff. For example, a cutoff of 1000 returns a row
   * stamped 999 but not one stamped 1000.
   */
  public fun <T : Any> select_removal_list(time_stamp: Long, mapper: (
    _id: Long,
    apk_id: Long,
    time_stamp: Long,
    path: String?
  ) -> T): Query<T> = Select_removal_listQuery(time_stamp) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  public fun select_removal_list(time_stamp: Long): Query<Quarantine> =
      select_removal_list(time_stamp) { _id, apk_id, time_stamp_, path ->
    Quarantine(
      _id,
      apk_id,
      time_stamp_,
      path
    )
  }

  /**
   * Reads the single path column by index 0.
   */
  public fun <T : Any> select_path(apk_id: Long, mapper: (path: String) -> T): Query<T> =
      Select_pathQuery(apk_id) { cursor ->
    mapper(
      cursor.getString(0)!!
    )
  }

  public fun select_path(apk_id: Long): Query<Select_path> = select_path(apk_id) { path ->
    Select_path(
      path
    )
  }

  /**
   * Returns the _id of each row that has this apk_id.
   */
  public fun select_id(apk_id: Long): Query<Long> = Select_idQuery(apk_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Looks up rows by _id.
   */
  public fun <T : Any> select_object(_id: Long, mapper: (
    _id: Long,
    apk_id: Long,
    time_stamp: Long,
    path: String?
  ) -> T): Query<T> = Select_objectQuery(_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  /**
   * The lambda uses __id because _id is already the name of the parameter.
   */
  public fun select_object(_id: Long): Query<Quarantine> = select_object(_id) { __id, apk_id,
      time_stamp, path ->
    Quarantine(
      __id,
      apk_id,
      time_stamp,
      path
    )
  }

  /**
   * _id is left out of the column list, so the database assigns it.
   */
  public fun insert_row(
    apk_id: Long,
    time_stamp: Long,
    path: String?
  ) {
    // The 3 is the number of bound parameters, and the bind indexes below count from zero.
    driver.execute(-766892523, """
        |INSERT INTO quarantine(apk_id, time_stamp, path)
        |VALUES (?,?,?)
        """.trimMargin(), 3) {
          bindLong(0, apk_id)
          bindLong(1, time_stamp)
          // A null path is bound as SQL NULL.
          bindString(2, path)
        }
    // The table is notified after the insert, so listening queries re-run and see the new row.
    notifyQueries(-766892523) { emit ->
      emit("quarantine")
    }
  }

  /**
   * Removes every row with this apk_id, not only the first.
   */
  public fun delete_row(apk_id: Long) {
    driver.execute(31531015, """
        |DELETE FROM quarantine
        |WHERE quarantine.apk_id = ?
        """.trimMargin(), 1) {
          bindLong(0, apk_id)
        }
    notifyQueries(31531015) { emit ->
      emit("quarantine")
    }
  }

  /**
   * Deletes by _id rather than by apk_id.
   */
  public fun delete_row_by_id(_id: Long) {
    driver.execute(-1_267_090_684, """
        |DELETE FROM quarantine
        |WHERE _id = ?
        """.trimMargin(), 1) {
          bindLong(0, _id)
        }
    notifyQueries(-1_267_090_684) { emit ->
      emit("quarantine")
    }
  }

  /**
   * A null path deletes the rows whose path IS NULL.
   */
  public fun delete_by_path(path: String?) {
    // The identifier is null because the SQL text differs between the IS and = forms, so one
    // cached statement cannot serve both. In SQL, "path = NULL" matches no row, which is why the
    // IS form is needed.
    driver.execute(null, """
        |DELETE FROM quarantine
        |WHERE path ${ if (path == null) "IS" else "=" } ?
        """.trimMargin(), 1) {
          // Binds NULL for the IS form and the given string for the = form.
          bindString(0, path)
        }
    // The table is notified even when no row was deleted.
    notifyQueries(977_388_440) { emit ->
      emit("quarantine")
    }
  }

  /**
   * Keeps apk_id for its lifetime, and each execution binds it again.
   */
  private inner class Select_by_apk_idQuery<out T : Any>(
    public val apk_id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      // Listening on "quarantine" lets the notifyQueries calls in insert_row and in the delete
      // methods reach this query.
      driver.addListener("quarantine", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("quarantine", listener = listener)
    }

    /**
     * The mapper passed in here is the driver-level one. The constructor's row mapper is kept by
     * the Query base class.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2110583172, """
    |SELECT *
    |FROM quarantine
    |WHERE quarantine.apk_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, apk_id)
    }

    /**
     * Names the query source and label for logs and debugging.
     */
    override fun toString(): String = "Quarantine.sq:select_by_apk_id"
  }

  /**
   * Same pattern as above, with time_stamp as the bound argument.
   */
  private inner class Select_by_timestampQuery<out T : Any>(
    public val time_stamp: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("quarantine", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(721987568, """
    |SELECT *
    |FROM quarantine
    |WHERE quarantine.time_stamp = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, time_stamp)
    }

    override fun toString(): String = "Quarantine.sq:select_by_timestamp"
  }

  /**
   * Returns only the _id column, so the result is a bare Long.
   */
  private inner class Select_idQuery<out T : Any>(
    public val apk_id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("quarantine", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1137602653, """
    |SELECT _id
    |FROM quarantine
    |WHERE apk_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, apk_id)
    }

    override fun toString(): String = "Quarantine.sq:select_id"
  }

  /**
   * Filters on _id, the key column.
   */
  private inner class Select_objectQuery<out T : Any>(
    public val _id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("quarantine", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-427321983, """
    |SELECT *
    |FROM quarantine
    |WHERE _id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, _id)
    }

    override fun toString(): String = "Quarantine.sq:select_object"
  }

  /**
   * Selects only path, so the mapper in select_path reads index 0.
   */
  private inner class Select_pathQuery<out T : Any>(
    public val apk_id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("quarantine", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1980301593, """
    |SELECT path
    |FROM quarantine
    |WHERE quarantine.apk_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, apk_id)
    }

    override fun toString(): String = "Quarantine.sq:select_path"
  }

  /**
   * Uses the strict time_stamp comparison that select_removal_list depends on.
   */
  private inner class Select_removal_listQuery<out T : Any>(
    public val time_stamp: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("quarantine", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1366040019, """
    |SELECT *
    |FROM quarantine
    |WHERE time_stamp < ?
    """.trimMargin(), mapper, 1) {
      // The cutoff is bound at execution time, so a re-run after a notification uses the same
      // cutoff against the current rows.
      bindLong(0, time_stamp)
    }

    override fun toString(): String = "Quarantine.sq:select_removal_list"
  }

  /**
   * Returns one time_stamp column per matching apk_id row.
   */
  private inner class Select_timestamp_by_apk_idQuery<out T : Any>(
    public val apk_id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("quarantine", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1568297957, """
    |SELECT time_stamp
    |FROM quarantine
    |WHERE quarantine.apk_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, apk_id)
    }

    /**
     * Labels the query for debugging output.
     */
    override fun toString(): String = "Quarantine.sq:select_timestamp_by_apk_id"
  }
}
