/*
 * Java-friendly static entry that forwards to the same newInstance extension the interface's
 * invoke uses.
 */
package com.melratia.trojanscanner.database

import app.cash.sqldelight.db.SqlDriver

import com.melratia.trojanscanner.TrojanScannerDatabase
import com.melratia.trojanscanner.app.newInstance
import com.melratia.trojanscanner.model.report.Report

import kotlin.jvm.JvmStatic

object TrojanScannerDatabaseFactory {
    /**
     * JvmStatic lets Java call createDatabase on the class without going through INSTANCE.
     */
    @JvmStatic
    fun createDatabase(driver: SqlDriver, reportAdapter: Report.Adapter): TrojanScannerDatabase {
        return TrojanScannerDatabase::class.newInstance(driver, reportAdapter)
    }
}
