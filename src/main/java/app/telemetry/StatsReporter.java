/*
 * Contract for sending one event described by three strings.
 */
package app.telemetry;

public interface StatsReporter {
	void report(String event, String source, String detail);
}
