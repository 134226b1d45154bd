/*
 * Looks up short_apk_info ids by an exact package name and path pair. The four-argument
 * constructor selects every matching _id. The overload with an extra byte selects at most one
 * matching _id that also has a quarantine row. i and toString switch on that variant.
 */
package app.apkinfo;

import app.records.FunctionDispatch;
import app.records.SignatureDatabase;

import app.records.QueryCallback;

import scan.a_2;

import p2.c_2;

import q2.j_2;

public final class ShortApkInfoPathQuery extends a_2 {
    public final SignatureDatabase database;
    public final String package_name;
    public final String path;
    public final int variant;

    public ShortApkInfoPathQuery(SignatureDatabase database, String packageName, String path, FunctionDispatch dispatch) {
        super(dispatch);
        this.variant = 0;
        // Both strings are null-checked through getClass; database is stored unchecked.
        packageName.getClass();
        path.getClass();
        this.database = database;
        this.package_name = packageName;
        this.path = path;
    }



    /**
     * The marker byte is never read; it only tells this overload apart and selects variant 1.
     */
    public ShortApkInfoPathQuery(SignatureDatabase database, String packageName, String path, FunctionDispatch dispatch, byte marker) {
        super(dispatch);
        this.variant = 1;
        packageName.getClass();
        path.getClass();
        this.database = database;
        this.package_name = packageName;
        this.path = path;
    }



    @Override
    public final String toString() {
        switch (variant) {
            case 0:
                return "ShortApkInfo.sq:select_id";
            default:
                return "ShortApkInfo.sq:select_quarantined_apk";
        }
    }


    @Override
    public final c_2 i(ac.i unaryFunction) {
        switch (variant) {
            case 0:
                // In every query class here, the count argument equals the statement's number of ?
                // placeholders, which is two in both of these.
                return ((j_2) database.m).q(-1460174595, "SELECT _id\nFROM short_apk_info\nWHERE (package_name = ?) AND (path = ?)", unaryFunction, 2, new QueryCallback(24, this));
            default:
                return ((j_2) database.m).q(843604401, "SELECT short_apk_info._id\nFROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\nWHERE (short_apk_info.package_name = ?) AND (short_apk_info.path = ?) LIMIT 1", unaryFunction, 2, new QueryCallback(26, this));
        }
    }

}
