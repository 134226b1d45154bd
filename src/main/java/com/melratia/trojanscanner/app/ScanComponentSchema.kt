/*
 * SQLDelight schema object. create runs one CREATE TABLE statement per table through the driver,
 * each with no bound parameters (the trailing 0 is the parameter count), and then returns
 * QueryResult.Unit. migrate does nothing. Tables refer to each other only through plain columns
 * such as apk_id, run_id and report_id, so the database itself enforces no relation between rows.
 */
package com.melratia.trojanscanner.app

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * Schema of ScanComponent's database. Version 1 creates every table; there is nothing to migrate.
 */
public object ScanComponentSchema : SqlSchema<QueryResult.Value<Unit>> {
  /**
   * At version 1 a driver creating a new database calls create; migrate only comes into play once
   * a stored version is lower than this number.
   */
  public override val version: Long
    get() = 1

  /**
   * trimMargin removes everything up to and including the leading | on each line, so the driver
   * receives plain SQL text.
   */
  public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
    // apk_id here, in quarantine and in threat has no foreign key, so deleting a
    // short_apk_info row leaves these rows in place.
    driver.execute(null, """
        |CREATE TABLE ignore_(
        |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
        |apk_id INTEGER NOT NULL,
        |time_stamp INTEGER NOT NULL
        |)
        """.trimMargin(), 0)
    // path here is nullable, unlike the NOT NULL path in short_apk_info.
    driver.execute(null, """
        |CREATE TABLE quarantine(
        |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
        |apk_id INTEGER NOT NULL,
        |time_stamp INTEGER NOT NULL,
        |path TEXT
        |)
        """.trimMargin(), 0)
    // An insert that omits complete stores 0; the other nullable counters store NULL.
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
    // lowercase_app_name is its own NOT NULL column, so every insert must supply it alongside
    // app_name; nothing in the schema keeps the two in step.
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
    // The closing parenthesis sits on the last column line; trimMargin yields a valid statement
    // either way.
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
    // Columns in the order ManualScanQueries maps them; report_id stays NULL until a
    // report is linked.
    driver.execute(null, """
        |CREATE TABLE manual_scan_run(
        |_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
        |run_id TEXT NOT NULL,
        |format_version INTEGER NOT NULL,
        |process_id TEXT NOT NULL,
        |revision INTEGER NOT NULL,
        |last_operation_id TEXT NOT NULL,
        |last_operation_hash TEXT NOT NULL,
        |started_at INTEGER NOT NULL,
        |updated_at INTEGER NOT NULL,
        |scan_type INTEGER NOT NULL,
        |checkpoint_json TEXT NOT NULL,
        |checkpoint_hash TEXT NOT NULL,
        |report_id INTEGER
        |)
        """.trimMargin(), 0)
    // This table has no primary key, so it does not reject two rows with the same run_id and
    // finding_id; rows relate to manual_scan_run only by matching run_id text.
    driver.execute(null, """
        |CREATE TABLE manual_scan_finding(
        |run_id TEXT NOT NULL,
        |finding_id TEXT NOT NULL,
        |ordinal INTEGER NOT NULL,
        |facts_json TEXT NOT NULL,
        |facts_hash TEXT NOT NULL,
        |disposition TEXT NOT NULL,
        |disposition_at INTEGER NOT NULL,
        |quarantine_path TEXT
        |)
        """.trimMargin(), 0)
    // The statements above run synchronously, so the already-completed QueryResult.Unit is
    // returned.
    return QueryResult.Unit
  }

  /**
   * Every argument is ignored, including callbacks, so no AfterVersion callback passed in is ever
   * run.
   */
  public override fun migrate(
    driver: SqlDriver,
    oldVersion: Long,
    newVersion: Long,
    vararg callbacks: AfterVersion,
  ): QueryResult.Value<Unit> = QueryResult.Unit
}
