/*
 * Reads and writes the threat table through a SqlDriver. Reads return Query objects that run only
 * when executed, while writes run at once. Each read has two forms: one takes a mapper lambda that
 * receives the four columns in table order, and a plain form builds a Threat through that lambda.
 * After each write, notifyQueries emits the "threat" table, so listeners registered by queries on
 * that table, including select-by-apk-id ones, hear of the change and can re-run.
 */
package com.melratia.trojanscanner.model.threat

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ThreatQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 3, so this relies on SELECT * returning _id, apk_id,
   * threat_rule and threat_level in that order. The !! throws if any column is NULL.
   */
  public fun <T : Any> select_by_apk_id(apk_id: Long, mapper: (
    _id: Long,
    apk_id: Long,
    threat_rule: String,
    threat_level: String,
  ) -> T): Query<T> = Select_by_apk_idQuery(apk_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun select_by_apk_id(apk_id: Long): Query<Threat> = select_by_apk_id(apk_id) { _id, apk_id_,
      threat_rule, threat_level ->
    Threat(
      _id,
      apk_id_,
      threat_rule,
      threat_level
    )
  }

  public fun <T : Any> select_all(mapper: (
    _id: Long,
    apk_id: Long,
    threat_rule: String,
    threat_level: String,
  ) -> T): Query<T> = Query(1_646_099_487, arrayOf("threat"), driver, "Threat.sq", "select_all",
      "SELECT *\nFROM threat") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun select_all(): Query<Threat> = select_all { _id, apk_id, threat_rule, threat_level ->
    Threat(
      _id,
      apk_id,
      threat_rule,
      threat_level
    )
  }

  public fun insert_row(
    apk_id: Long,
    threat_rule: String,
    threat_level: String,
  ) {
    // Binding indexes are zero-based and match the three placeholders in order. _id is not
    // supplied here.
    driver.execute(-26_729_579, """
        |INSERT INTO threat(apk_id, threat_rule, threat_level)
        |VALUES (?,?,?)
        """.trimMargin(), 3) {
          bindLong(0, apk_id)
          bindString(1, threat_rule)
          bindString(2, threat_level)
        }
    notifyQueries(-26_729_579) { emit ->
      emit("threat")
    }
  }

  public fun delete_row_by_apk_id(apk_id: Long) {
    // Removes every threat row for that apk. If none match, nothing is deleted, but listeners are
    // still notified.
    driver.execute(944_586_318, """
        |DELETE FROM threat
        |WHERE apk_id = ?
        """.trimMargin(), 1) {
          bindLong(0, apk_id)
        }
    notifyQueries(944_586_318) { emit ->
      emit("threat")
    }
  }

  /**
   * Keeps apk_id so that every execution, including re-runs after a notification, binds the same
   * value. Listeners attach to the whole "threat" table, so any insert or delete there notifies
   * them, not only changes for this apk.
   */
  private inner class Select_by_apk_idQuery<out T : Any>(
    public val apk_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("threat", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("threat", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_540_804_356, """
    |SELECT *
    |FROM threat
    |WHERE apk_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, apk_id)
    }

    override fun toString(): String = "Threat.sq:select_by_apk_id"
  }
}
