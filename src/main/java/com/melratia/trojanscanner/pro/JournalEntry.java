package com.melratia.trojanscanner.pro;

import autoscan.ScanFinding;

/**
 * One stored finding together with the run it belongs to and its source.
 */
public final class JournalEntry {
	public final String runId;
	public final String source;
	public final ScanFinding entry;

	public JournalEntry(String runId, String source, ScanFinding entry) {
		this.runId = runId;
		this.source = source;
		this.entry = entry;
	}
}
