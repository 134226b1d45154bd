/*
 * Read-only snapshot of one row of the journal's runs table, built from a cursor positioned on
 * that row.
 */
package com.melratia.trojanscanner.pro;

import android.database.Cursor;

public final class RunRow {
	public final String runId;
	public final String reason;
	public final String status;
	public final long startedAt;
	public final int checkedCount;
	public final int threatCount;
	public final int riskCount;
	public final int errorCount;
	public final int skippedCount;

	/**
	 * Reads columns by name from the runs schema. getColumnIndexOrThrow throws
	 * IllegalArgumentException if a column is absent.
	 */
	public RunRow(Cursor c) {
		runId = c.getString(c.getColumnIndexOrThrow("id"));
		reason = c.getString(c.getColumnIndexOrThrow("reason"));
		status = c.getString(c.getColumnIndexOrThrow("status"));
		startedAt = c.getLong(c.getColumnIndexOrThrow("started"));
		checkedCount = c.getInt(c.getColumnIndexOrThrow("checked"));
		threatCount = c.getInt(c.getColumnIndexOrThrow("threats"));
		riskCount = c.getInt(c.getColumnIndexOrThrow("risks"));
		errorCount = c.getInt(c.getColumnIndexOrThrow("errors"));
		skippedCount = c.getInt(c.getColumnIndexOrThrow("skipped"));
	}
}
