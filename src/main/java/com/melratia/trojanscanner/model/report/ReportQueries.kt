/*
 * Wraps SQL access to the report table behind typed Kotlin calls on top of the SqlDriver. Both
 * selects return lazy Query objects whose mappers read each row by column position and decode
 * scan_type and complete through the adapters in Report.Adapter, either into a caller-supplied
 * type or into Report. The three writers run their statement through the driver and then call
 * notifyQueries with "report", so any query listening on that table is told to re-run. Each writer
 * passes the same integer to execute and notifyQueries.
 */
package com.melratia.trojanscanner.model.report

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.melratia.trojanscanner.database.scantype.ScanType

/**
 * reportAdapter is used on every read and write of scan_type and complete, converting them to and
 * from the stored Long.
 */
public class ReportQueries(
  driver: SqlDriver,
  private val reportAdapter: Report.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index 0 to 9 from SELECT *, so the indices assume the table's column order
   * matches the mapper's parameters. A NULL in _id, time_stamp or scan_type fails the !!
   * assertion, while a NULL complete is passed on as null without being decoded.
   */
  public fun <T : Any> selectAll(mapper: (
    _id: Long,
    time_stamp: Long,
    scanned_apps: Long?,
    threats_count: Long?,
    treat_timestamp: Long?,
    last_signatures_update_timestamp: Long?,
    fixed_threats_count: Long?,
    scan_time: Long?,
    scan_type: ScanType,
    complete: Boolean?,
  ) -> T): Query<T> = Query(-827614236, arrayOf("report"), driver, "Report.sq", "selectAll", """
  |SELECT *
  |FROM report
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      reportAdapter.scan_typeAdapter.decode(cursor.getLong(8)!!),
      cursor.getLong(9)?.let { reportAdapter.completeAdapter.decode(it) }
    )
  }

  /**
   * Builds a Report directly from the ten mapped values, in the same order.
   */
  public fun selectAll(): Query<Report> = selectAll { _id, time_stamp, scanned_apps, threats_count, treat_timestamp, last_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete ->
    Report(
      _id,
      time_stamp,
      scanned_apps,
      threats_count,
      treat_timestamp,
      last_signatures_update_timestamp,
      fixed_threats_count,
      scan_time,
      scan_type,
      complete
    )
  }

  /**
   * Both bounds are inclusive, with time_stamp as the lower and time_stamp_ as the upper bound.
   * For example, 100 and 200 return the rows stamped 100 through 200, and a lower bound above the
   * upper one yields no rows.
   */
  public fun <T : Any> selectAllReportsByTimestamp(
    time_stamp: Long,
    time_stamp_: Long,
    mapper: (
      _id: Long,
      time_stamp: Long,
      scanned_apps: Long?,
      threats_count: Long?,
      treat_timestamp: Long?,
      last_signatures_update_timestamp: Long?,
      fixed_threats_count: Long?,
      scan_time: Long?,
      scan_type: ScanType,
      complete: Boolean?,
    ) -> T
  ): Query<T> = SelectAllReportsByTimestampQuery(time_stamp, time_stamp_) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      reportAdapter.scan_typeAdapter.decode(cursor.getLong(8)!!),
      cursor.getLong(9)?.let { reportAdapter.completeAdapter.decode(it) }
    )
  }

  /**
   * The mapper's second parameter is named time_stamp__ so that it does not shadow the method's
   * time_stamp argument.
   */
  public fun selectAllReportsByTimestamp(time_stamp: Long, time_stamp_: Long): Query<Report> =
      selectAllReportsByTimestamp(time_stamp, time_stamp_) { _id, time_stamp__, scanned_apps, threats_count, treat_timestamp, last_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete ->
    Report(
      _id,
      time_stamp__,
      scanned_apps,
      threats_count,
      treat_timestamp,
      last_signatures_update_timestamp,
      fixed_threats_count,
      scan_time,
      scan_type,
      complete
    )
  }

  /**
   * _id is left out of the column list, so the database supplies it. Unlike insertOrReplace, this
   * does not look for an existing row with the same time_stamp.
   */
  public fun insertRow(
    time_stamp: Long,
    scanned_apps: Long?,
    threats_count: Long?,
    treat_timestamp: Long?,
    last_signatures_update_timestamp: Long?,
    fixed_threats_count: Long?,
    scan_time: Long?,
    scan_type: ScanType,
    complete: Boolean?,
  ) {
    // The 9 given here is the number of placeholders, and the binds below fill them by zero-based
    // index.
    driver.execute(503912768, """
        |INSERT INTO report(time_stamp, scanned_apps, threats_count, treat_timestamp,
        |last_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete)
        |VALUES (?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 9) {
          bindLong(0, time_stamp)
          bindLong(1, scanned_apps)
          bindLong(2, threats_count)
          bindLong(3, treat_timestamp)
          bindLong(4, last_signatures_update_timestamp)
          bindLong(5, fixed_threats_count)
          bindLong(6, scan_time)
          bindLong(7, reportAdapter.scan_typeAdapter.encode(scan_type))
          // A null complete is bound as NULL rather than passed to the adapter.
          bindLong(8, complete?.let { reportAdapter.completeAdapter.encode(it) })
        }
    // This runs only after the insert, so listeners re-query data that already includes the new
    // row.
    notifyQueries(503912768, { emit -> emit("report") })
  }

  /**
   * Replaces the report with this time_stamp, keeping its _id, or adds a new one.
   */
  public fun insertOrReplace(
    time_stamp: Long,
    scanned_apps: Long?,
    threats_count: Long?,
    treat_timestamp: Long?,
    last_signatures_update_timestamp: Long?,
    fixed_threats_count: Long?,
    scan_time: Long?,
    scan_type: ScanType,
    complete: Boolean?,
  ) {
    // The subquery yields the matching row's _id, or NULL when none matches. LIMIT 1 means only
    // one of several rows sharing a time_stamp is targeted. Every column is overwritten, so nulls
    // passed here replace stored values.
    driver.execute(1_569_292_504, """
        |INSERT OR REPLACE INTO report(_id, time_stamp, scanned_apps, threats_count, treat_timestamp,
        |last_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete)
        |VALUES ((SELECT _id FROM report WHERE time_stamp = ? LIMIT 1), ?,
        |?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          // time_stamp is bound twice, once for the subquery at index 0 and once for the column at
          // index 1, making 10 parameters.
          bindLong(0, time_stamp)
          bindLong(1, time_stamp)
          bindLong(2, scanned_apps)
          bindLong(3, threats_count)
          bindLong(4, treat_timestamp)
          bindLong(5, last_signatures_update_timestamp)
          bindLong(6, fixed_threats_count)
          bindLong(7, scan_time)
          bindLong(8, reportAdapter.scan_typeAdapter.encode(scan_type))
          bindLong(9, complete?.let { reportAdapter.completeAdapter.encode(it) })
        }
    notifyQueries(1_569_292_504, { emit -> emit("report") })
  }

  /**
   * The comparison is strict, so a cutoff of 1000 deletes a row stamped 999 but keeps one stamped
   * 1000.
   */
  public fun deleteOldReports(time_stamp: Long) {
    driver.execute(-1728630812, """
        |DELETE FROM report
        |WHERE time_stamp < ?
        """.trimMargin(), 1) {
          bindLong(0, time_stamp)
        }
    notifyQueries(-1728630812, { emit -> emit("report") })
  }

  /**
   * It is an inner class so it can reach the outer driver. The bounds are fixed at construction
   * and rebound on every execute.
   */
  private inner class SelectAllReportsByTimestampQuery<out T : Any>(
    public val time_stamp: Long,
    public val time_stamp_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener is keyed on "report", matching the name the writers emit, so any insert or
     * delete notifies it.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("report", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("report", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-807080380, """
    |SELECT _id, time_stamp, scanned_apps, threats_count, treat_timestamp, last_signatures_update_timestamp,
    |       fixed_threats_count, scan_time, scan_type, complete
    |FROM report
    |WHERE (time_stamp >= ?) AND (time_stamp <= ?)
    """.trimMargin(), mapper, 2) {
      bindLong(0, time_stamp)
      bindLong(1, time_stamp_)
    }

    override fun toString(): String = "Report.sq:selectAllReportsByTimestamp"
  }
}
