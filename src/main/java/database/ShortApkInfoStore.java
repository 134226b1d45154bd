package database;

import app.apkinfo.ShortApkInfo;
import app.apkinfo.ShortApkInfoInsert;
import app.apkinfo.ShortApkInfoMapper;
import app.apkinfo.ShortApkInfoPathQuery;
import app.apkinfo.ShortApkInfoQuarantineQuery;
import app.apkinfo.ShortApkInfoQuery;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.app.ScanComponent;
import dbcore.ConsentHolder;
import files.FileEntry;
import java.util.ArrayList;
import java.util.List;
import queries.AppQueries;
import queries.QueryFunction;
import queries.RowMapper;
import app.records.StatementBinder;
import querybase.TableQuery;
import app.records2.FileRecord;
import repository.ShortApkInfoRepository;
import sql.SqlDatabase;

/**
 * Reads and writes short_apk_info rows, turning each ShortApkInfo row into a FileRecord for
 * callers.
 */
public final class ShortApkInfoStore implements ShortApkInfoDao {
    public final ShortApkInfoRepository store = App.getComponent().screenJ.fileProvider.get();

    @Override
    public Long save(FileRecord fileRecord) {
        ScanComponent component = this.store.component;
        boolean installed = FileEntry.isInstalledPackage(fileRecord);
        ShortApkInfo info = fileRecord.info;
        // Only type 4 rows with this path get the new hash and installation time. If no such row
        // exists yet, the UPDATE changes nothing and the insert below creates it.
        if (installed) {
            ConsentHolder queries = component.shortApkInfoQueries;
            String hash = info.hash;
            long installationTime = info.installationTime;
            String path = info.path;
            ((SqlDatabase) queries.driver)
                    .execute(889606870,
                    "UPDATE short_apk_info SET hash = ?, installation_time = ? WHERE path = ? AND type = 4",
                    new StatementBinder(2, installationTime, hash, path));
            // Each write in this class is followed by notifyQueries with the same identifier as
            // its execute call.
            queries.notifyQueries(889606870, new QueryFunction(14));
        }
        AppQueries selectQueries = component.shortApkInfoQueries;
        AppQueries insertQueries = component.shortApkInfoQueries;
        String packageName = info.packageName;
        String path = info.path;
        // Inserts only when no row has this package name and path, so saving the same record twice
        // adds no duplicate.
        if ((Long) new ShortApkInfoPathQuery(selectQueries, packageName, path, new QueryFunction(15)).executeAsOneOrNull() == null) {
            ((SqlDatabase) insertQueries.driver)
                    .execute(306391413,
                    "INSERT INTO short_apk_info(package_name, app_name, lowercase_app_name, path, thumbprint,\n            hash, type, flags, installation_time, icon)\nVALUES (?,?,?,?,?,?,?,?,?,?)",
                    new ShortApkInfoInsert(info.packageName, info.appName, info.lowercaseAppName, path,
                            info.thumbprint, info.hash, info.type, info.flags, info.installationTime, info.icon));
            insertQueries.notifyQueries(306391413, new QueryFunction(16));
        }
        // The id is looked up by path alone, so a row with the same path but another package name
        // can be returned.
        return (Long) new ShortApkInfoQuery(insertQueries, path, new QueryFunction(13)).executeAsOneOrNull();
    }

    @Override
    public Long getIdByPath(String path) {
        AppQueries queries = this.store.component.shortApkInfoQueries;
        return (Long) new ShortApkInfoQuery(queries, path, new QueryFunction(13)).executeAsOneOrNull();
    }

    @Override
    public FileRecord findByPath(String path) {
        AppQueries queries = this.store.component.shortApkInfoQueries;
        ShortApkInfoMapper mapper = new ShortApkInfoMapper(5);
        ShortApkInfo i = (ShortApkInfo) new ShortApkInfoQuery(queries, path, new RowMapper(17, mapper)).executeAsOneOrNull();
        // No row for the path gives null rather than an empty record.
        if (i == null) {
            return null;
        }
        return new FileRecord(i.id, i.packageName, i.appName,
                i.lowercaseAppName, i.path, i.thumbprint, i.hash, i.type,
                i.flags, i.installationTime, i.icon);
    }

    @Override
    public boolean exists(String packageName, String apkPath) {
        AppQueries queries = this.store.component.shortApkInfoQueries;
        return (Long) new ShortApkInfoPathQuery(queries, packageName, apkPath, new QueryFunction(12), (byte) 0)
                .executeAsOneOrNull() != null;
    }

    @Override
    public ArrayList searchByName(String target) {
        ScanComponent component = this.store.component;
        List list;
        if (target == null) {
            ConsentHolder queries = component.shortApkInfoQueries;
            ShortApkInfoMapper mapper = new ShortApkInfoMapper(3);
            String[] tables = {"short_apk_info", "ignore_"};
            SqlDatabase driver = (SqlDatabase) queries.driver;
            RowMapper rowMapper = new RowMapper(15, mapper);
            list = new TableQuery(-1374876717, tables, driver, "ShortApkInfo.sq", "select_all_ignored_items",
                    "SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\nshort_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\nshort_apk_info.type, short_apk_info.flags, short_apk_info.installation_time,short_apk_info.icon\nFROM short_apk_info JOIN ignore_ ON short_apk_info._id = ignore_.apk_id",
                    rowMapper).executeAsList();
        } else {
            AppQueries queries = component.shortApkInfoQueries;
            // The target is wrapped for a substring match, e.g. "cam" becomes "%cam%".
            String pattern = "%" + target + "%";
            ShortApkInfoMapper mapper = new ShortApkInfoMapper(0);
            list = new ShortApkInfoQuery(queries, pattern, new RowMapper(12, mapper), 0).executeAsList();
        }
        // Callers get null, not an empty list, when nothing matches.
        if (list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList<>();
        for (ShortApkInfo i : (List<ShortApkInfo>) list) {
            arrayList.add(new FileRecord(i.id, i.packageName, i.appName,
                    i.lowercaseAppName, i.path, i.thumbprint, i.hash, i.type,
                    i.flags, i.installationTime, i.icon));
        }
        return arrayList;
    }

    @Override
    public ArrayList listQuarantined(long indexId) {
        ScanComponent component = this.store.component;
        List list;
        if (indexId == 0L) {
            ConsentHolder queries = component.shortApkInfoQueries;
            ShortApkInfoMapper mapper = new ShortApkInfoMapper(2);
            String[] tables = {"short_apk_info", "quarantine"};
            SqlDatabase driver = (SqlDatabase) queries.driver;
            RowMapper rowMapper = new RowMapper(16, mapper);
            list = new TableQuery(1084472311, tables, driver, "ShortApkInfo.sq", "select_all_quarantined_items",
                    "SELECT DISTINCT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\nshort_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\nshort_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\nFROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id",
                    rowMapper).executeAsList();
        } else {
            AppQueries queries = component.shortApkInfoQueries;
            ShortApkInfoMapper mapper = new ShortApkInfoMapper(6);
            list = new ShortApkInfoQuarantineQuery(queries, indexId, new RowMapper(18, mapper), 0).executeAsList();
        }
        if (list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList<>();
        for (ShortApkInfo i : (List<ShortApkInfo>) list) {
            arrayList.add(new FileRecord(i.id, i.packageName, i.appName,
                    i.lowercaseAppName, i.path, i.thumbprint, i.hash, i.type,
                    i.flags, i.installationTime, i.icon));
        }
        return arrayList;
    }
}
