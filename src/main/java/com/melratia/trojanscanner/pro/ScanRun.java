/*
 * Mutable tally for one scan run. It counts outcomes per package, ignoring a repeat of the same
 * package and fingerprint, and can serialize itself to JSON.
 */
package com.melratia.trojanscanner.pro;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanRun {
	/**
	 * A fresh random UUID per instance, which JournalDatabase uses as the runs primary key.
	 */
	public String id = UUID.randomUUID().toString();
	public String generation = "";
	public String database = "";
	public String reason = "";
	public long startedAt;
	public long definitions;
	public int checkedCount;
	public int threatCount;
	public int riskCount;
	public int errorCount;
	public int skippedCount;
	/**
	 * Maps a package name to the last fingerprint counted for it.
	 */
	public final HashMap<String, String> completed = new HashMap<>();

	public final String toJson() {
		try {
			return new JSONObject().put("id", id).put("generation", generation)
					.put("database", database).put("reason", reason).put("started", startedAt)
					.put("definitions", definitions).put("completed", new JSONObject(completed))
					.put("checked", checkedCount).put("threats", threatCount)
					.put("risks", riskCount).put("errors", errorCount).put("skipped", skippedCount)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void recordOutcome(String packageName, String fingerprint, String outcome) {
		// Repeating the same package and fingerprint is a no-op. A new fingerprint for a known
		// package is counted again. For example, threat, skipped, then clean across three packages
		// gives checked 2, threats 1, skipped 1.
		if (fingerprint.equals(completed.get(packageName))) {
			return;
		}
		completed.put(packageName, fingerprint);
		if (outcome.equals("skipped")) {
			skippedCount++;
			return;
		}
		if (outcome.equals("error")) {
			errorCount++;
			return;
		}
		// Threats and risks also count as checked, while skipped and error outcomes do not.
		checkedCount++;
		if (outcome.equals("threat")) {
			threatCount++;
		}
		if (outcome.equals("risk")) {
			riskCount++;
		}
	}
}
