/*
 * Owns the SQLite schema of the scanner's local database. One process-wide helper opens the named
 * file at schema version 5, creates all seven tables on first open, and patches older files when
 * their stored version is lower. Callers reach it through getInstance, which builds the helper
 * lazily on the first call and hands back that same object afterwards, so everyone going through
 * it shares one helper and its open database. SQLiteOpenHelper decides when onCreate or onUpgrade
 * runs, on the first getReadableDatabase or getWritableDatabase call.
 */
package com.melratia.trojanscanner.database.delight;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DelightfulOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "trojan_killer.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files whose stored
     * version is lower, so the switch in onUpgrade has to cover each new step.
     */
    private static final int DB_VERSION = 5;

    private DelightfulOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Cached singleton that stays null until the first getInstance call.
     */
    private static DelightfulOpenHelper sInstance;

    public static DelightfulOpenHelper getInstance(Context context) {
        // Only the Context from the first call is used; later calls return the cached helper and
        // ignore their argument.
        if (sInstance == null) sInstance = new DelightfulOpenHelper(context);
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet, so it creates the full current schema
        // directly, including the icon column and unsent_logs, rather than replaying upgrades.
        db.execSQL("CREATE TABLE short_apk_info(\r\n"
                 + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                 + "package_name TEXT NOT NULL,\r\n"
                 + "app_name TEXT NOT NULL,\r\n"
                 + "lowercase_app_name TEXT NOT NULL,\r\n"
                 + "path TEXT NOT NULL,\r\n"
                 + "thumbprint TEXT NOT NULL,\r\n"
                 + "hash TEXT NOT NULL,\r\n"
                 + "type INTEGER NOT NULL,\r\n"
                 + "flags INTEGER,\r\n"
                 + "installation_time INTEGER NOT NULL,\r\n"
                 + "icon BLOB\r\n"
                 + ")");
        db.execSQL("CREATE TABLE report(\r\n"
                 + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                 + "time_stamp INTEGER NOT NULL,\r\n"
                 + "scanned_apps INTEGER,\r\n"
                 + "threats_count INTEGER,\r\n"
                 + "treat_timestamp INTEGER,\r\n"
                 + "last_signatures_update_timestamp INTEGER,\r\n"
                 + "fixed_threats_count INTEGER,\r\n"
                 + "scan_time INTEGER,\r\n"
                 + "scan_type INTEGER NOT NULL,\r\n"
                 + "complete INTEGER DEFAULT 0\r\n"
                 + ")");
        db.execSQL("CREATE TABLE signature(\r\n"
                 + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                 + "hash TEXT NOT NULL,\r\n"
                 + "time_stamp INTEGER NOT NULL,\r\n"
                 + "signature_string TEXT NOT NULL)");
        db.execSQL("CREATE TABLE threat(\r\n"
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                + "apk_id INTEGER NOT NULL,\r\n"
                + "threat_rule TEXT NOT NULL,\r\n"
                + "threat_level TEXT NOT NULL\r\n"
                + ")");
        db.execSQL("CREATE TABLE quarantine(\r\n"
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                + "apk_id INTEGER NOT NULL,\r\n"
                + "time_stamp INTEGER NOT NULL,\r\n"
                + "path TEXT\r\n"
                + ")");
        db.execSQL("CREATE TABLE ignore_(\r\n"
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                + "apk_id INTEGER NOT NULL,\r\n"
                + "time_stamp INTEGER NOT NULL\r\n"
                + ")");
        db.execSQL("CREATE TABLE unsent_logs(\r\n"
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                + "json_log TEXT NOT NULL\r\n"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With this guard the method does nothing when oldVersion is not below newVersion.
        if (oldVersion < newVersion) {
            switch (oldVersion) {
                // A version 1 file lacks both the icon column and the unsent_logs table, so both
                // are added; for example, going from 1 to 5 runs these two statements and nothing
                // else.
                case 1:
                    db.execSQL("ALTER TABLE short_apk_info\r\n"
                            + "ADD COLUMN icon BLOB");
                    db.execSQL("CREATE TABLE unsent_logs(\r\n"
                            + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                            + "json_log TEXT NOT NULL\r\n"
                            + ")");
                    break;
                // Every other older version, such as 2, 3 or 4, only gets the unsent_logs table
                // created, with no column changes.
                default:
                    db.execSQL("CREATE TABLE unsent_logs(\r\n"
                            + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
                            + "json_log TEXT NOT NULL\r\n"
                            + ")");
                    break;
            }
        }
    }
}
