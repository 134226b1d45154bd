/*
 * Runs one of two short_apk_info lookups keyed by a single long, picked by the variant the caller
 * passes. i builds the statement, and toString returns its label from the same switch.
 */
package app.apkinfo;

import app.records.QueryCallback;
import app.records.SignatureDatabase;

import scan.a_2;

import p2.c_2;

import q2.j_2;

public final class ShortApkInfoQuarantineQuery extends a_2 {
    public final SignatureDatabase database;
    public final long key;
    public final int variant;

    public ShortApkInfoQuarantineQuery(SignatureDatabase database, long key, ac.i mapper, int i) {
        super(mapper);
        // Not range-checked: any value other than 0 gets the select_by_id statement and label.
        this.variant = i;
        this.database = database;
        this.key = key;
    }

    @Override
    public final c_2 i(ac.i unaryFunction) {
        switch (variant) {
            case 0:
                // Variant 0 returns all eleven columns of quarantined apps whose quarantine
                // time_stamp equals the key, and DISTINCT collapses repeats from several matching
                // quarantine rows. Any other variant reads the rows whose _id equals the key.
                return ((j_2) database.m).q(-1721919123, "SELECT DISTINCT short_apk_info._id,  short_apk_info.package_name, short_apk_info.app_name,\nshort_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\nshort_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\nFROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\nWHERE quarantine.time_stamp = ?", unaryFunction, 1, new QueryCallback(20, this));
            default:
                return ((j_2) database.m).q(-638330143, "SELECT  *\nFROM short_apk_info\nWHERE short_apk_info._id = ?", unaryFunction, 1, new QueryCallback(21, this));
        }
    }

    @Override
    public final String toString() {
        switch (variant) {
            case 0:
                return "ShortApkInfo.sq:select_all_quarantined_items_by_time";
            default:
                return "ShortApkInfo.sq:select_by_id";
        }
    }
}
