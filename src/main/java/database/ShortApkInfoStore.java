/*
 * Stores and queries apk entries in short_apk_info through the ScanComponent resolved at
 * construction, turning ShortApkInfo rows into FileRecord objects. save is an upsert keyed by
 * package name and path that returns the row id for the path. The lookups by path, ignored items
 * and quarantined items build FileRecords field by field, and the list methods return null when no
 * row matches.
 */
package database;

import android.content.Context;
import app.apkinfo.ShortApkInfo;
import app.apkinfo.ShortApkInfoMapper;
import app.records2.FileRecord;
import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.model.apk.ShortApkInfoQueries;
import container.AppContainer;
import java.util.ArrayList;
import java.util.List;

public final class ShortApkInfoStore implements ShortApkInfoDao {
    public final ScanComponent component;

    public ShortApkInfoStore(Context context) {
        this.component = AppContainer.from(context).component;
    }

    @Override
    public Long save(FileRecord fileRecord) {
        ShortApkInfoQueries queries = this.component.shortApkInfoQueries;
        ShortApkInfo info = fileRecord.info;
        // For type 4, the existing row at this path gets the new hash and installation time before
        // the insert check, because the insert below is skipped when a row already exists.
        if (info.type == 4L) {
            queries.update_hash_by_path(info.hash, info.installationTime, info.path);
        }
        String path = info.path;
        // Inserting only when select_id finds no row for the package and path makes save
        // repeatable: saving the same record twice inserts once and returns the same id both
        // times.
        if (queries.select_id(info.packageName, path).executeAsOneOrNull() == null) {
            queries.insert_row(info.packageName, info.appName, info.lowercaseAppName, path,
                    info.thumbprint, info.hash, info.type, info.flags, info.installationTime, info.icon);
        }
        return queries.select_id_by_path(path).executeAsOneOrNull();
    }

    @Override
    public Long getIdByPath(String path) {
        return this.component.shortApkInfoQueries.select_id_by_path(path).executeAsOneOrNull();
    }

    @Override
    public FileRecord findByPath(String path) {
        ShortApkInfo i = this.component.shortApkInfoQueries.select_by_path(path, new ShortApkInfoMapper(5))
                .executeAsOneOrNull();
        if (i == null) {
            return null;
        }
        return new FileRecord(i.id, i.packageName, i.appName,
                i.lowercaseAppName, i.path, i.thumbprint, i.hash, i.type,
                i.flags, i.installationTime, i.icon);
    }

    /**
     * Whether the apk at this path has a quarantine entry (one or more).
     */
    @Override
    public boolean exists(String packageName, String apkPath) {
        return !this.component.shortApkInfoQueries.select_quarantined_apk(packageName, apkPath)
                .executeAsList().isEmpty();
    }

    @Override
    public ArrayList searchByName(String target) {
        ShortApkInfoQueries queries = this.component.shortApkInfoQueries;
        List<ShortApkInfo> list;
        // A null target lists every ignored item; otherwise the target is wrapped in % signs for
        // the filtered query, so "cam" becomes "%cam%".
        if (target == null) {
            list = queries.select_all_ignored_items(new ShortApkInfoMapper(3)).executeAsList();
        } else {
            String pattern = "%" + target + "%";
            list = queries.select_all_filtered_ignored_items(pattern, new ShortApkInfoMapper(0)).executeAsList();
        }
        // No matching rows gives null, not an empty list.
        if (list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList<>();
        for (ShortApkInfo i : list) {
            arrayList.add(new FileRecord(i.id, i.packageName, i.appName,
                    i.lowercaseAppName, i.path, i.thumbprint, i.hash, i.type,
                    i.flags, i.installationTime, i.icon));
        }
        return arrayList;
    }

    /**
     * indexId 0 lists every quarantined apk; any other value the ones quarantined at that time.
     */
    @Override
    public ArrayList listQuarantined(long indexId) {
        ShortApkInfoQueries queries = this.component.shortApkInfoQueries;
        List<ShortApkInfo> list;
        if (indexId == 0L) {
            list = queries.select_all_quarantined_items(new ShortApkInfoMapper(2)).executeAsList();
        } else {
            list = queries.select_all_quarantined_items_by_time(indexId, new ShortApkInfoMapper(6)).executeAsList();
        }
        if (list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList<>();
        // The join gives an apk once per quarantine entry; it is listed once.
        java.util.HashSet<Long> listed = new java.util.HashSet<>();
        for (ShortApkInfo i : list) {
            // HashSet.add returns false for an id already seen, so each apk appears once, at the
            // position of its first row.
            if (!listed.add(i.id)) {
                continue;
            }
            arrayList.add(new FileRecord(i.id, i.packageName, i.appName,
                    i.lowercaseAppName, i.path, i.thumbprint, i.hash, i.type,
                    i.flags, i.installationTime, i.icon));
        }
        return arrayList;
    }
}
