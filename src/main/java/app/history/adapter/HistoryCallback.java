package app.history.adapter;

import scanmodel.ScanRecord;

/** Host of the history list (HistoryAdapter mode 3): told which record the user picked. */
public interface HistoryCallback {
    void onRecordSelected(ScanRecord record);
}
