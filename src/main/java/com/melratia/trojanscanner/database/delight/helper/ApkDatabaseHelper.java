/*
 * Maps rows of the short apk info table to ShortApkInfo1 objects and back, through the database's
 * generated query objects. The constructor runs app-component injection and then takes the
 * database from the shared singleton, so every instance of this helper works on that one database.
 * saveApk inserts a row only when no row already has the same package and path, and returns the
 * row id found by path. The readers copy each row's columns into a ShortApkInfo1, and the list
 * readers return null instead of an empty list when nothing matches.
 */
package com.melratia.trojanscanner.database.delight.helper;

import android.content.Context;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.TrojanScannerDatabaseSingleton;
import com.melratia.trojanscanner.model.ShortApkInfo1;
import com.melratia.trojanscanner.model.apk.Short_apk_info;

import java.util.ArrayList;
import java.util.List;

public class ApkDatabaseHelper {

    /**
     * Assigned once in the constructor and used by every method. It comes from the singleton, not
     * from injection.
     */
    TrojanScannerDatabase database;

    public ApkDatabaseHelper(Context context) {
        App.getAppComponent().inject(this);
        database = TrojanScannerDatabaseSingleton.getInstance(context).getDatabase();
    }

    /**
     * Returns the id of the row at apk.path(), whether that row was just inserted or was already
     * there. Saving the same apk twice therefore inserts one row and returns the same id both
     * times. The result is null only if no row has that path after the insert step.
     */
    public Long saveApk(ShortApkInfo1 apk) {
        if (!isExists(apk)) {
            database.getShortApkInfoQueries().insert_row(
                    apk.package_name(),
                    apk.app_name(),
                    apk.getLowercaseAppName(),
                    apk.path(),
                    apk.thumbprint(),
                    apk.hash(),
                    apk.type(),
                    apk.flags(),
                    apk.getInstallationTime(),
                    apk.icon());
        }
        return database.getShortApkInfoQueries().select_id_by_path(apk.path()).executeAsOneOrNull();
    }

    /**
     * A row counts as existing only when both package name and path match. The same package at a
     * new path is treated as new and gets inserted.
     */
    private boolean isExists(ShortApkInfo1 paramsApk) {
        return database.getShortApkInfoQueries()
                .select_id(
                        paramsApk.package_name(),
                        paramsApk.path())
                .executeAsOneOrNull() != null;
    }

    /**
     * Returns null when no row has the package. The row id is not carried over, because create
     * takes no id argument.
     */
    public ShortApkInfo1 getApkByPackageName(String packageName) {
        Short_apk_info apk = database.getShortApkInfoQueries()
                .select_by_package_name(packageName).executeAsOneOrNull();
        if (apk == null) {
            return null;
        } else {
            return ShortApkInfo1.create(
                    apk.getPackage_name(),
                    apk.getApp_name(),
                    apk.getLowercase_app_name(),
                    apk.getPath(),
                    apk.getThumbprint(),
                    apk.getHash(),
                    apk.getType(),
                    apk.getFlags(),
                    apk.getInstallation_time(),
                    apk.getIcon());
        }
    }

    /**
     * Same mapping as getApkByPackageName, but matched on the file path. Returns null when no row
     * matches.
     */
    public ShortApkInfo1 getApkByPath(String path) {
        Short_apk_info apk = database.getShortApkInfoQueries().select_by_path(path).executeAsOneOrNull();
        if (apk == null) {
            return null;
        } else {
            return ShortApkInfo1.create(
                    apk.getPackage_name(),
                    apk.getApp_name(),
                    apk.getLowercase_app_name(),
                    apk.getPath(),
                    apk.getThumbprint(),
                    apk.getHash(),
                    apk.getType(),
                    apk.getFlags(),
                    apk.getInstallation_time(),
                    apk.getIcon());
        }
    }

    /**
     * Takes the row id returned by saveApk or getApkId.
     */
    public void deleteApk(Long id) {
        database.getShortApkInfoQueries().delete_row(id);
    }

    /**
     * Null when no row has this path.
     */
    public Long getApkId(String path){
        return database.getShortApkInfoQueries().select_id_by_path(path).executeAsOneOrNull();
    }

    /**
     * A null query lists all ignored rows. Otherwise the text is wrapped as a LIKE pattern, so
     * "cam" becomes "%cam%" and matches values that contain cam anywhere.
     */
    public List<ShortApkInfo1> getIgnoreApkList(String query) {
        List<Short_apk_info> resultList = query == null
                ? database.getShortApkInfoQueries().select_all_ignored_items().executeAsList()
                : database.getShortApkInfoQueries().select_all_filtered_ignored_items("%" + query + "%").executeAsList();
        if (resultList.isEmpty()) {
            return null;
        } else {
            List<ShortApkInfo1> paramsList = new ArrayList<>();
            for (Short_apk_info apk : resultList) {
                // Unlike the other readers here, this one uses remapFromDBModel with the row id,
                // so items from the ignore list keep their database id.
                ShortApkInfo1 param = ShortApkInfo1.remapFromDBModel(apk.get_id(),
                        apk.getPackage_name(),
                        apk.getApp_name(),
                        apk.getLowercase_app_name(),
                        apk.getPath(),
                        apk.getThumbprint(),
                        apk.getHash(),
                        apk.getType(),
                        apk.getFlags(),
                        apk.getInstallation_time(),
                        apk.getIcon());
                paramsList.add(param);
            }
            return paramsList;
        }


    }

    /**
     * Both timestamps go straight to the query, which decides whether the bounds are inclusive.
     * Returns null when the range holds no rows, and the items are built without their row ids.
     */
    public List<ShortApkInfo1> getAllQuarantinedItemsByDate(long startDate, long endDate) {
        List<Short_apk_info> resultList = database.getShortApkInfoQueries()
                .select_all_quarantined_items_by_timestamp(startDate, endDate).executeAsList();
        if (resultList.isEmpty()) {
            return null;
        } else {
            List<ShortApkInfo1> paramsList = new ArrayList<>();
            for (Short_apk_info apk : resultList) {
                ShortApkInfo1 param = ShortApkInfo1.create(
                        apk.getPackage_name(),
                        apk.getApp_name(),
                        apk.getLowercase_app_name(),
                        apk.getPath(),
                        apk.getThumbprint(),
                        apk.getHash(),
                        apk.getType(),
                        apk.getFlags(),
                        apk.getInstallation_time(),
                        apk.getIcon());
                paramsList.add(param);
            }
            return paramsList;
        }
    }

    /**
     * A date of 0 means no time filter and a null query means no text filter, which gives four
     * query choices. For example, query "cam" with date 0 runs
     * select_filtered_quarantined_items("%cam%"), while a null query with date 5000 runs
     * select_all_quarantined_items_by_time(5000).
     */
    public List<ShortApkInfo1> getQuarantineApkList(String query, long date) {
        List<Short_apk_info> resultList;
        if (query == null && date == 0) {
            resultList = database.getShortApkInfoQueries().select_all_quarantined_items().executeAsList();
        } else if (query == null) {
            resultList = database.getShortApkInfoQueries().select_all_quarantined_items_by_time(date).executeAsList();
        } else if (date != 0) {
            resultList = database.getShortApkInfoQueries()
                    .select_all_filtered_quarantined_items_by_time("%" + query + "%", date).executeAsList();
        } else {
            resultList = database.getShortApkInfoQueries()
                    .select_filtered_quarantined_items("%" + query + "%").executeAsList();
        }
        if (resultList.isEmpty()){
            return null;
        } else {
            List<ShortApkInfo1> paramsList = new ArrayList<>();
            for (Short_apk_info apk : resultList) {
                ShortApkInfo1 param = ShortApkInfo1.create(
                        apk.getPackage_name(),
                        apk.getApp_name(),
                        apk.getLowercase_app_name(),
                        apk.getPath(),
                        apk.getThumbprint(),
                        apk.getHash(),
                        apk.getType(),
                        apk.getFlags(),
                        apk.getInstallation_time(),
                        apk.getIcon());
                paramsList.add(param);
            }
            return paramsList;
        }
    }

    /**
     * Matches on path alone. isApkInQuarantineList below also requires the package name to match.
     */
    public boolean isFileInQuarantineList(String path) {
        return database.getShortApkInfoQueries().select_quarantined_file(path).executeAsOneOrNull() != null;
    }

    public boolean isApkInQuarantineList(String packageName, String path) {
        return database.getShortApkInfoQueries().select_quarantined_apk(packageName, path).executeAsOneOrNull() != null;
    }

}
