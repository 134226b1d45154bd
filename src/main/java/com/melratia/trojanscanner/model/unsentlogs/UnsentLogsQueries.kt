/*
 * Runs SQL on the unsent_logs table: an insert, two deletes, and a select mapping rows through a
 * given mapper or into Unsent_logs. Each write then notifies queries watching unsent_logs, so
 * select_all results re-run.
 */
package com.melratia.trojanscanner.model.unsentlogs

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class UnsentLogsQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  public fun insert_row(json_log: String) {
    driver.execute(-483_553_547, """
        |INSERT INTO unsent_logs(json_log)
        |VALUES (?)
        """.trimMargin(), 1) {
          // Index 0 fills the single placeholder; the 1 passed to execute is that parameter count.
          bindString(0, json_log)
        }
    notifyQueries(-483_553_547) { emit ->
      emit("unsent_logs")
    }
  }

  public fun delete_all() {
    driver.execute(314_853_550, """DELETE FROM unsent_logs""", 0)
    notifyQueries(314_853_550) { emit ->
      emit("unsent_logs")
    }
  }

  public fun delete_row(_id: Long) {
    driver.execute(314_869_991, """
        |DELETE FROM unsent_logs
        |WHERE unsent_logs._id = ?
        """.trimMargin(), 1) {
          bindLong(0, _id)
        }
    notifyQueries(314_869_991) { emit ->
      emit("unsent_logs")
    }
  }

  public fun <T : Any> select_all(mapper: (_id: Long, json_log: String) -> T): Query<T> = Query(1_189_275_519, arrayOf("unsent_logs"), driver, "UnsentLogs.sq", "select_all",
      """
  |SELECT *
  |FROM unsent_logs
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun select_all(): Query<Unsent_logs> = select_all { _id, json_log ->
    Unsent_logs(
      _id,
      json_log
    )
  }
}
