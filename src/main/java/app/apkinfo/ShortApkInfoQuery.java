/*
 * Builds one of four single-parameter short_apk_info lookups, keyed by the variant. They are a
 * LIKE match on the lowercase app name among ignored apps, rows by package name, rows by path, or
 * _id by path. The first two constructors fix variants 2 and 3 and null-check the string; the
 * third takes the variant from its caller.
 */
package app.apkinfo;

import app.records.FunctionDispatch;
import app.records.QueryCallback;
import app.records.SignatureDatabase;

import scan.a_2;

import p2.c_2;

import q2.j_2;

public final class ShortApkInfoQuery extends a_2 {
    public final SignatureDatabase database;
    public final String path;
    public final int variant;

    public ShortApkInfoQuery(SignatureDatabase database, String path, QueryCallback callback) {
        super(callback);
        this.variant = 2;
        path.getClass();
        this.database = database;
        this.path = path;
    }



    public ShortApkInfoQuery(SignatureDatabase database, String path, FunctionDispatch dispatch) {
        super(dispatch);
        this.variant = 3;
        path.getClass();
        this.database = database;
        this.path = path;
    }



    /**
     * The string is stored in path without a null check, even for variants 0 and 1, whose
     * statements match lowercase_app_name and package_name rather than a path.
     */
    public ShortApkInfoQuery(SignatureDatabase database, String mapper, ac.i mapperFunction, int i) {
        super(mapperFunction);
        this.variant = i;
        this.database = database;
        this.path = mapper;
    }



    @Override
    public final String toString() {
        switch (variant) {
            case 0:
                return "ShortApkInfo.sq:select_all_filtered_ignored_items";
            case  1:
                return "ShortApkInfo.sq:select_by_package_name";
            case  2:
                return "ShortApkInfo.sq:select_by_path";
            default:
                return "ShortApkInfo.sq:select_id_by_path";
        }
    }


    @Override
    public final c_2 i(ac.i unaryFunction) {
        switch (variant) {
            case 0:
                // Only apps with a row in ignore_ are returned. The LIKE operand can carry
                // wildcards, so an exact name is not required.
                return ((j_2) database.m).q(-521410517, "SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\nshort_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\nshort_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\nFROM short_apk_info JOIN ignore_ ON short_apk_info._id = ignore_.apk_id\nWHERE short_apk_info.lowercase_app_name LIKE ?", unaryFunction, 1, new QueryCallback(19, this));
            case 1:
                return ((j_2) database.m).q(576096554, "SELECT  *\nFROM short_apk_info\nWHERE short_apk_info.package_name = ?", unaryFunction, 1, new QueryCallback(22, this));
            case 2:
                return ((j_2) database.m).q(745265259, "SELECT  *\nFROM short_apk_info\nWHERE short_apk_info.path = ?", unaryFunction, 1, new QueryCallback(23, this));
            // toString and i share the same cases, so any variant outside 0 to 2 gets the
            // select_id_by_path statement and label together.
            default:
                return ((j_2) database.m).q(565512651, "SELECT _id\nFROM short_apk_info\nWHERE path = ?", unaryFunction, 1, new QueryCallback(25, this));
        }
    }

}
