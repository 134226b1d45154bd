/*
 * Keeps quarantine rows for apks in short_apk_info, using query objects from the ScanComponent
 * resolved at construction. Inserting copies the record's entity fields. Deleting a row also
 * cleans up the apk's threat and short_apk_info rows once no quarantine row for that apk remains.
 * Lookups turn query results into ReportRecord lists, ids or timestamps, and return null rather
 * than an empty value.
 */
package database;

import android.content.Context;
import app.apkinfo.ShortApkInfo;
import app.apkinfo.ShortApkInfoMapper;
import app.records2.ReportRecord;
import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.model.quarantine.QuarantineQueries;
import container.AppContainer;
import java.util.ArrayList;
import java.util.List;
import quarantine.RecordEntity;
import threat.model.ThreatFactory;

public final class QuarantineDaoImpl implements QuarantineDao {

    public final ScanComponent component;

    public QuarantineDaoImpl(Context context) {
        this.component = AppContainer.from(context).component;
    }

    @Override
    public void insert(ReportRecord quarantine) {
        RecordEntity entry = quarantine.entity;
        this.component.quarantineQueries.insert_row(entry.apkId, entry.timeStamp, entry.path);
    }

    @Override
    public void delete(ReportRecord quarantine) {
        RecordEntity entry = quarantine.entity;
        QuarantineQueries queries = this.component.quarantineQueries;
        queries.delete_row_by_id(entry.id);

        long apkId = entry.apkId;
        List remaining = queries.select_by_apk_id(apkId, new ThreatFactory(2)).executeAsList();
        // Cleanup runs only after the last quarantine row of this apk is gone: with two rows,
        // deleting the first keeps the threat and apk info, and deleting the second removes them.
        if (remaining.isEmpty()) {

            ShortApkInfo info = this.component.shortApkInfoQueries
                    .select_by_id(entry.apkId, new ShortApkInfoMapper(1)).executeAsOneOrNull();

            // A missing apk row, or any type other than 4, leads to deleting the threats and apk
            // info; a type 4 row keeps both.
            if (info == null || info.type != 4L) {
                this.component.threatQueries.delete_row_by_apk_id(entry.apkId);

                this.component.shortApkInfoQueries.delete_row(entry.apkId);
            }
        }
    }

    @Override
    public ArrayList listByApkId(long apkId) {
        QuarantineQueries queries = this.component.quarantineQueries;
        // The entries stamped before the bound (Quarantine.sq select_removal_list): the only
        // caller, ScanController.purgeQuarantine, passes its retention cutoff.
        List list = queries.select_removal_list(apkId, new ThreatFactory(1)).executeAsList();

        ArrayList arrayList = new ArrayList<>();
        for (RecordEntity entry : (List<RecordEntity>) list) {
            arrayList.add(new ReportRecord(entry.id, Long.valueOf(entry.apkId), entry.timeStamp, entry.path));
        }

        // Callers get null, not an empty list, when nothing matches.
        if (arrayList.isEmpty()) {
            return null;
        }

        return arrayList;
    }

    @Override
    public Long findIdByApkId(Long apkId) {
        QuarantineQueries queries = this.component.quarantineQueries;
        // Unboxing throws NullPointerException on a null apkId.
        long id = apkId;
        return queries.select_id(id).executeAsOneOrNull();
    }

    @Override
    public void deleteByPath(String path) {
        this.component.quarantineQueries.delete_by_path(path);
    }

    @Override
    public Long lookup(String path) {
        if (path == null) {
            return null;
        }
        // The path first resolves to an apk id; only the first id and the first timestamp found
        // are used, and an empty result at either step yields null.
        List ids = this.component.shortApkInfoQueries.select_id_by_path(path).executeAsList();
        if (ids.isEmpty()) {
            return null;
        }
        List times = this.component.quarantineQueries.select_timestamp_by_apk_id((Long) ids.get(0)).executeAsList();
        return times.isEmpty() ? null : (Long) times.get(0);
    }
}
