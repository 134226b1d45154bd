/*
 * Defines the database entry point: one query object per table, plus transactions inherited from
 * Transacter. The companion's Schema and invoke both delegate to KClass extensions in the app
 * package. Those extensions return the implementation's schema object and construct
 * TrojanScannerDatabaseImpl. Schema.create is what makes the tables these queries read.
 */
package com.melratia.trojanscanner

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.melratia.trojanscanner.app.newInstance
import com.melratia.trojanscanner.app.schema
import com.melratia.trojanscanner.model.apk.ShortApkInfoQueries
import com.melratia.trojanscanner.model.ignore.IgnoreQueries
import com.melratia.trojanscanner.model.quarantine.QuarantineQueries
import com.melratia.trojanscanner.model.report.Report
import com.melratia.trojanscanner.model.report.ReportQueries
import com.melratia.trojanscanner.model.signature.SignatureQueries
import com.melratia.trojanscanner.model.threat.ThreatQueries
import com.melratia.trojanscanner.model.unsentlogs.UnsentLogsQueries

public interface TrojanScannerDatabase : Transacter {
  public val ignoreQueries: IgnoreQueries

  public val quarantineQueries: QuarantineQueries

  public val reportQueries: ReportQueries

  public val shortApkInfoQueries: ShortApkInfoQueries

  public val signatureQueries: SignatureQueries

  public val threatQueries: ThreatQueries

  public val unsentLogsQueries: UnsentLogsQueries

  public companion object {
    /**
     * A getter, so each read returns the same Schema object held by the implementation instead of
     * a stored field.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = TrojanScannerDatabase::class.schema

    /**
     * As an operator invoke, Kotlin callers can write TrojanScannerDatabase(driver, adapter), and
     * each call builds a separate implementation instance.
     */
    public operator fun invoke(driver: SqlDriver, reportAdapter: Report.Adapter):
        TrojanScannerDatabase = TrojanScannerDatabase::class.newInstance(driver, reportAdapter)
  }
}
