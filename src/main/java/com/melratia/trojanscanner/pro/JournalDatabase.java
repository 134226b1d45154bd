/*
 * Keeps a local SQLite journal of scan findings and a table of scan runs, both bounded by a 90-day
 * window and a row cap. Writes are skipped entirely unless DexPatternUtils.hasFeature reports the
 * feature for the application context. saveEntry and saveRun insert and then prune in the same
 * call, so the tables never grow past the cap between calls. loadEntries and loadRuns read back
 * with the same cutoff and ordering, newest first. Schema version 2 added the domain_evidence
 * column, which onUpgrade adds to older databases.
 */
package com.melratia.trojanscanner.pro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.scan2.DexPatternUtils;

import autoscan.ScanFinding;

import java.util.ArrayList;

/** Stores Pro scan runs and journal entries, keeping the last 90 days. */
public final class JournalDatabase extends SQLiteOpenHelper {
	/**
	 * 90 days in milliseconds: 90 × 86,400,000 = 7,776,000,000. Long arithmetic keeps it from
	 * overflowing int.
	 */
	private static final long RETENTION_MS = 90L * 24 * 60 * 60 * 1000;
	public final Context appContext;

	public JournalDatabase(Context context) {
		// Version 2 must stay in step with the oldVersion < 2 branch in onUpgrade.
		super(context, "pro_journal.db", null, 2);
		// The application context is kept rather than the caller's context, so a passed-in
		// Activity is not held for the helper's lifetime.
		appContext = context.getApplicationContext();
	}

	public final void saveEntry(String runId, String source, ScanFinding finding) {
		// Without the feature, the finding is dropped silently and nothing is written or pruned.
		if (!DexPatternUtils.hasFeature(appContext)) {
			return;
		}
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("run_id", runId);
		values.put("source", source);
		values.put("package", finding.packageName);
		values.put("label", finding.label);
		values.put("fingerprint", finding.fingerprint);
		values.put("outcome", finding.outcome);
		values.put("rule", finding.rule);
		values.put("time", finding.time);
		values.put("definitions", finding.definitions);
		values.put("domain_evidence", finding.domainEvidence);
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// With UNIQUE(run_id, package), saving the same package twice in one run replaces the
			// earlier row, so each run holds at most one row per package.
			db.insertWithOnConflict("entries", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// Drops rows whose finding time is older than now minus 90 days, regardless of run.
			db.delete("entries", "time < ?", new String[]{
					String.valueOf(System.currentTimeMillis() - RETENTION_MS)});
			// Keeps only the 1000 newest rows by time, using _id to break ties. Older surplus rows
			// are deleted even if they are inside the 90-day window.
			db.execSQL("DELETE FROM entries WHERE _id NOT IN (SELECT _id FROM entries "
					+ "ORDER BY time DESC, _id DESC LIMIT 1000)");
			// Insert and both prunes commit together. If any of them throws, endTransaction rolls
			// back all three.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public final ArrayList<JournalEntry> loadEntries() {
		ArrayList<JournalEntry> result = new ArrayList<>();
		// Reads with the same 90-day cutoff and 1000-row limit that saveEntry enforces. Rows that
		// have aged out since the last write are filtered here even though they are not yet
		// deleted.
		try (Cursor c = getReadableDatabase().query("entries", null, "time >= ?",
				new String[]{String.valueOf(System.currentTimeMillis() - RETENTION_MS)}, null, null,
				"time DESC, _id DESC", String.valueOf(Math.min(1000, 1000)))) {
			while (c.moveToNext()) {
				String runId = c.getString(c.getColumnIndexOrThrow("run_id"));
				String source = c.getString(c.getColumnIndexOrThrow("source"));
				String packageName = c.getString(c.getColumnIndexOrThrow("package"));
				String label = c.getString(c.getColumnIndexOrThrow("label"));
				String fingerprint = c.getString(c.getColumnIndexOrThrow("fingerprint"));
				String outcome = c.getString(c.getColumnIndexOrThrow("outcome"));
				String rule = c.getString(c.getColumnIndexOrThrow("rule"));
				long time = c.getLong(c.getColumnIndexOrThrow("time"));
				long definitions = c.getLong(c.getColumnIndexOrThrow("definitions"));
				ScanFinding entry = new ScanFinding(time, definitions, packageName, label, fingerprint, outcome, rule);
				result.add(new JournalEntry(runId, source, entry));
				// domain_evidence is not a constructor parameter of ScanFinding, so it is set on
				// the entry just added.
				result.get(result.size() - 1).entry.domainEvidence = c.getString(c.getColumnIndexOrThrow("domain_evidence"));
			}
		}
		return result;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The UNIQUE(run_id, package) constraint is what makes the CONFLICT_REPLACE insert in
		// saveEntry act as an upsert.
		db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY, run_id TEXT NOT NULL, source TEXT NOT NULL, "
				+ "package TEXT NOT NULL, label TEXT NOT NULL, fingerprint TEXT NOT NULL, outcome TEXT NOT NULL, "
				+ "rule TEXT NOT NULL, time INTEGER NOT NULL, definitions INTEGER NOT NULL, "
				+ "domain_evidence TEXT NOT NULL DEFAULT '', "
				+ "UNIQUE(run_id, package))");
		// The time index serves both the ordered reads and the time-based pruning deletes.
		db.execSQL("CREATE INDEX entries_time ON entries(time)");
		db.execSQL("CREATE TABLE runs (id TEXT PRIMARY KEY, started INTEGER NOT NULL, reason TEXT NOT NULL, "
				+ "status TEXT NOT NULL, checked INTEGER NOT NULL, threats INTEGER NOT NULL, risks INTEGER NOT NULL, "
				+ "errors INTEGER NOT NULL, skipped INTEGER NOT NULL)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The column default of '' fills existing rows, so the NOT NULL constraint holds for data
		// written before version 2.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE entries ADD COLUMN domain_evidence TEXT NOT NULL DEFAULT ''");
		}
	}

	/**
	 * Upserts a run by its id with the given status, then prunes runs started more than 90 days
	 * ago and keeps only the 100 most recently started.
	 */
	public final void saveRun(ScanRun run, String status) {
		if (!DexPatternUtils.hasFeature(appContext)) {
			return;
		}
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("id", run.id);
		values.put("started", run.startedAt);
		values.put("reason", run.reason);
		values.put("status", status);
		values.put("checked", run.checkedCount);
		values.put("threats", run.threatCount);
		values.put("risks", run.riskCount);
		values.put("errors", run.errorCount);
		values.put("skipped", run.skippedCount);
		SQLiteDatabase db = getWritableDatabase();
		db.insertWithOnConflict("runs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.delete("runs", "started < ?", new String[]{String.valueOf(System.currentTimeMillis() - RETENTION_MS)});
		db.execSQL("DELETE FROM runs WHERE id NOT IN (SELECT id FROM runs ORDER BY started DESC LIMIT 100)");
	}

	public final ArrayList<RunRow> loadRuns() {
		ArrayList<RunRow> rows = new ArrayList<>();
		// Mirrors saveRun's limits: a 90-day start cutoff, newest first, at most 100 rows.
		try (Cursor c = getReadableDatabase().query("runs", null, "started >= ?",
				new String[]{String.valueOf(System.currentTimeMillis() - RETENTION_MS)}, null, null,
				"started DESC", "100")) {
			while (c.moveToNext()) {
				rows.add(new RunRow(c));
			}
		}
		return rows;
	}
}
