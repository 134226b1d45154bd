package threat.treatment;

/**
 * Where a treatment reports the name of a funnel event it reached.
 */
public interface ScanEventLog {
    void logEvent(String eventName);
}
