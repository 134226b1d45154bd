/*
 * Lazily builds one process-wide SQLDelight database on an Android SQLite driver and wires the
 * Report table's adapters for scan-type and boolean columns. getInstance creates it once under
 * LOCK, and getDatabase hands out the same database object afterward.
 */
package com.melratia.trojanscanner.database;

import android.content.Context;

import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.database.scantype.ScanTypeColumnAdapter;
import com.melratia.trojanscanner.model.report.Report;

public class TrojanScannerDatabaseSingleton {
    private static final String DB_NAME = "trojan_killer_5.db";
    public static final String DB_OLD_NAME = "trojan_killer.db";
    private static final Object LOCK = new Object();
    private static TrojanScannerDatabaseSingleton instance;

    private final TrojanScannerDatabase database;

    private TrojanScannerDatabaseSingleton(Context context) {
        AndroidSqliteDriver driver = new AndroidSqliteDriver(TrojanScannerDatabase.Companion.getSchema(),
                context,
                DB_NAME);
        ScanTypeColumnAdapter scanTypeColumnAdapter = new ScanTypeColumnAdapter();
        BooleanAdapter booleanAdapter = new BooleanAdapter();
        // The adapters are passed in the order the Report.Adapter constructor expects them, scan
        // type first and then boolean.
        database = TrojanScannerDatabaseFactory.createDatabase(driver, new Report.Adapter(scanTypeColumnAdapter, booleanAdapter));
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building a database. Only the first caller's context is
     * used; later contexts are ignored.
     */
    public static TrojanScannerDatabaseSingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TrojanScannerDatabaseSingleton(context);
                }
            }
        }
        return instance;
    }

    public TrojanScannerDatabase getDatabase() {
        return database;
    }
}
