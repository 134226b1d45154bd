package scanmodel;

/** Told which history record the user picked (same call as app.history.adapter.HistoryCallback). */
public interface ScanRecordListener {
    void onRecordSelected(ScanRecord record);
}
