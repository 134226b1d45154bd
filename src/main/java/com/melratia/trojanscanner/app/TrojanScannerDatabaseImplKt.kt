/*
 * Supplies the KClass extensions the TrojanScannerDatabase companion calls to reach its internal
 * implementation: the Schema object and a constructor.
 */
@file:JvmName("TrojanScannerDatabaseImplKt")

package com.melratia.trojanscanner.app

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.melratia.trojanscanner.TrojanScannerDatabase
import com.melratia.trojanscanner.model.report.Report

import kotlin.reflect.KClass

public val KClass<TrojanScannerDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = TrojanScannerDatabaseImpl.Schema

/**
 * Each call makes a new instance with fresh query objects.
 */
public fun KClass<TrojanScannerDatabase>.newInstance(driver: SqlDriver, reportAdapter:
    Report.Adapter): TrojanScannerDatabase = TrojanScannerDatabaseImpl(driver, reportAdapter)
