/*
 * Holds one APK's path, hash and type and builds the selectExclusionEvidence read on
 * owner.database: ignore_ rows joined to short_apk_info by apk_id and filtered on all three
 * values. The caller's binders supply the parameters, and a DangerRecord of kind 6 that refers
 * back to this query is passed as the row mapper.
 */
package manualscan;

import kotlin.jvm.functions.Function1;
import app.records.FunctionDispatch;
import scan.ScanTaskBase;

public final class ExclusionEvidenceQuery extends ScanTaskBase {
    public final ManualScanQueries owner;

    public final String apkPath;

    public final String apkHash;

    public final long apkType;

    public ExclusionEvidenceQuery(ManualScanQueries owner, String apkPath, String apkHash, long apkType, FunctionDispatch mapper) {
        super(mapper);
        this.owner = owner;
        this.apkPath = apkPath;
        this.apkHash = apkHash;
        this.apkType = apkType;
    }

    @Override
    public final String toString() {
        return "ManualScan.sq:selectExclusionEvidence";
    }

    @Override
    public final p2.c_2 buildQuery(Function1 binders) {
        return ((q2.j_2)owner.database).q(-389550005, 
            "SELECT ignore_._id FROM ignore_\n" +
            "JOIN short_apk_info ON short_apk_info._id = ignore_.apk_id\n" +
            "WHERE short_apk_info.path = ? AND short_apk_info.hash = ?\n" +
            "  AND short_apk_info.type = ?", binders, 3, new DangerRecord(6, this));
    }
}
