package manualscan;

import app.records.RecordFactory;
import app.scan5.ObjectHolder;
import data.ConsentHolder;
import scan.BatchScanTask;

public final class ManualScanQueries extends ConsentHolder {
    public final ObjectHolder holder;
    
    public ManualScanQueries(q2.j_2 database, ObjectHolder holder) {
        super(database);
        this.holder = holder;
    }

    public BatchScanTask latestRunQuery() {
        // Latest means highest _id, not startedAt or updatedAt. On an empty table the query yields
        // no row.
        return new BatchScanTask(1608447370, new String[] { "manual_scan_run" }, (q2.j_2)database, 
            "ManualScan.sq", "selectLatestRun", "SELECT * FROM manual_scan_run ORDER BY _id DESC LIMIT 1", new DangerRecord(0, new SettingsParams(0)));
    }

    public ManualScanQuery selectQuarantineEvidence(String path) {
        return new ManualScanQuery(this, path, new DangerRecord(4, new RecordFactory(1)));
    }

    public ManualScanQuery selectRun(String runId) {
        // The (byte)0 only picks the constructor that sets kind 2, which builds the selectRun
        // query.
        return new ManualScanQuery(this, runId, new DangerRecord(1, new SettingsParams(2)), (byte)0);
    }
}
