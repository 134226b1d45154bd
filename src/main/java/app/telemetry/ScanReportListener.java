package app.telemetry;

/**
 * Told how sending one scan report ended. logId is the report's unsent_logs id, or null for a
 * report sent for the first time.
 */
public interface ScanReportListener {
	void onScanReportSent(Long logId);

	void onScanReportFailed(String payload, Long logId, Throwable error);
}
