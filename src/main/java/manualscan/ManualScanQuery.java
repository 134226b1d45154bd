/*
 * Picks one of four ManualScan.sq reads by kind and builds it on owner.database with one bound
 * parameter. Kind 0 is findings by run, 1 is quarantine evidence by path, 2 is a run by id, and
 * any other kind is runs by report. toString and buildQuery switch on the same kind, so the label
 * always names the statement built. Each case passes its own DangerRecord kind, with this as the
 * row mapper.
 */
package manualscan;

import kotlin.jvm.functions.Function1;
import mapping.CursorReader;
import scan.ScanTaskBase;

public final class ManualScanQuery extends ScanTaskBase {
    /**
     * Only the report case reads it here, casting it to Long.
     */
    public final Object param;
    
    public final int kind;
    
    public final ManualScanQueries owner;

    // The byte parameter only selects this overload, which builds the run query.
    public ManualScanQuery(ManualScanQueries owner, String param, DangerRecord mapper, byte marker) {
        super(mapper);
        this.kind = 2;
        this.owner = owner;
        this.param = param;
    }

    /**
     * Any kind outside 0 to 2 falls to the report query in both switches.
     */
    public ManualScanQuery(ManualScanQueries owner, Object param, Function1 mapper, int kind) {
        super(mapper);
        this.kind = kind;
        this.owner = owner;
        this.param = param;
    }

    public ManualScanQuery(ManualScanQueries owner, String param, DangerRecord mapper) {
        super(mapper);
        this.kind = 1;
        this.owner = owner;
        this.param = param;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return "ManualScan.sq:selectFindings";
                
            case 1:
                return "ManualScan.sq:selectQuarantineEvidence";
                
            case 2:
                return "ManualScan.sq:selectRun";
                
            default:
                return "ManualScan.sq:selectByReport";
        }
    }

    @Override
    public final p2.c_2 buildQuery(Function1 binders) {
        switch (kind) {
            case 0:
                // The 1 is the count of placeholders, here run_id.
                return ((q2.j_2)owner.database).q(1371208004, 
                    "SELECT * FROM manual_scan_finding WHERE run_id = ? ORDER BY ordinal, finding_id", binders, 1, new DangerRecord(7, this));
                
            case 1:
                return ((q2.j_2)owner.database).q(-1257347745, 
                    "SELECT quarantine._id, quarantine.path, short_apk_info.hash AS source_hash,\n" +
                    "  short_apk_info.type AS source_type, short_apk_info.package_name AS source_id FROM quarantine\n" +
                    "JOIN short_apk_info ON short_apk_info._id = quarantine.apk_id\n" +
                    "WHERE short_apk_info.path = ?", binders, 1, new DangerRecord(9, this));
                
            case 2:
                return ((q2.j_2)owner.database).q(1998977809, "SELECT * FROM manual_scan_run WHERE run_id = ?", binders, 1, new DangerRecord(10, this));
                
            default:
                // For a null param the text becomes "report_id IS ?", otherwise "report_id = ?". A
                // param that is not a Long throws ClassCastException.
                return ((q2.j_2)owner.database).q(null, 
                    CursorReader.appendStringsAndGet(new StringBuilder("SELECT * FROM manual_scan_run WHERE report_id "), 
                    ((Long)param) == null ? "IS" : "=", " ?"), binders, 1, new DangerRecord(5, this));
        }
    }
}
