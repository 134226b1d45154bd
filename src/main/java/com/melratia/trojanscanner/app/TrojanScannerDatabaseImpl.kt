/*
 * Implements the database by building every query object over the one driver it is given, and
 * inherits transaction handling from TransacterImpl over that same driver. The nested Schema
 * reports version 1, creates the seven tables with plain SQL and performs no migration. Only the
 * report queries receive the adapter.
 */
package com.melratia.trojanscanner.app

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.melratia.trojanscanner.TrojanScannerDatabase
import com.melratia.trojanscanner.model.apk.ShortApkInfoQueries
import com.melratia.trojanscanner.model.ignore.IgnoreQueries
import com.melratia.trojanscanner.model.quarantine.QuarantineQueries
import com.melratia.trojanscanner.model.report.Report
import com.melratia.trojanscanner.model.report.ReportQueries
import com.melratia.trojanscanner.model.signature.SignatureQueries
import com.melratia.trojanscanner.model.threat.ThreatQueries
import com.melratia.trojanscanner.model.unsentlogs.UnsentLogsQueries

internal class TrojanScannerDatabaseImpl(
  driver: SqlDriver,
  reportAdapter: Report.Adapter
) : TransacterImpl(driver), TrojanScannerDatabase {
  /**
   * Query objects are created eagerly at construction and share the constructor's driver, so their
   * statements go through the same driver TransacterImpl uses for transactions.
   */
  public override val ignoreQueries: IgnoreQueries = IgnoreQueries(driver)

  public override val quarantineQueries: QuarantineQueries = QuarantineQueries(driver)

  public override val reportQueries: ReportQueries = ReportQueries(driver, reportAdapter)

  public override val shortApkInfoQueries: ShortApkInfoQueries = ShortApkInfoQueries(driver)

  public override val signatureQueries: SignatureQueries = SignatureQueries(driver)

  public override val threatQueries: ThreatQueries = ThreatQueries(driver)

  public override val unsentLogsQueries: UnsentLogsQueries = UnsentLogsQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Reported as 1; raising it without adding steps to migrate would leave existing tables
    // unchanged.
    public override val version: Long
      get() = 1

    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Each statement runs with a null identifier and 0 bound parameters, and trimMargin strips
      // everything up to each '|' to form the SQL. None uses IF NOT EXISTS, so create expects a
      // database that lacks these tables and fails on one that already has them.
      driver.execute(null, """
          |CREATE TABLE ignore_(
          |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |apk_id INTEGER NOT NULL,
          |time_stamp INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE quarantine(
          |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |apk_id INTEGER NOT NULL,
          |time_stamp INTEGER NOT NULL,
          |path TEXT
          |)
          """.trimMargin(), 0)
      // Besides the key, only time_stamp and scan_type are required. The count and timing columns
      // may be null, and complete becomes 0 when an insert omits it.
      driver.execute(null, """
          |CREATE TABLE report(
          |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |time_stamp INTEGER NOT NULL,
          |scanned_apps INTEGER,
          |threats_count INTEGER,
          |treat_timestamp INTEGER,
          |last_signatures_update_timestamp INTEGER,
          |fixed_threats_count INTEGER,
          |scan_time INTEGER,
          |scan_type INTEGER NOT NULL,
          |complete INTEGER DEFAULT 0
          |)
          """.trimMargin(), 0)
      // In short_apk_info only flags and the icon BLOB may be null. lowercase_app_name is its own
      // required column, stored alongside app_name.
      driver.execute(null, """
          |CREATE TABLE short_apk_info(
          |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |package_name TEXT NOT NULL,
          |app_name TEXT NOT NULL,
          |lowercase_app_name TEXT NOT NULL,
          |path TEXT NOT NULL,
          |thumbprint TEXT NOT NULL,
          |hash TEXT NOT NULL,
          |type INTEGER NOT NULL,
          |flags INTEGER,
          |installation_time INTEGER NOT NULL,
          |icon BLOB
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE signature(
          |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |hash TEXT NOT NULL,
          |time_stamp INTEGER NOT NULL,
          |signature_string TEXT NOT NULL)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE threat(
          |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |apk_id INTEGER NOT NULL,
          |threat_rule TEXT NOT NULL,
          |threat_level TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE unsent_logs(
          |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |json_log TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Statements run in the order above, so a failure partway leaves the earlier tables created
      // unless the caller wraps create in a transaction.
      return QueryResult.Unit
    }

    // Runs no SQL and invokes none of the callbacks, so any oldVersion to newVersion call leaves
    // the tables as they are.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
