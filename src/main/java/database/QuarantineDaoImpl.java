package database;

import app.apkinfo.ShortApkInfo;
import app.apkinfo.ShortApkInfoMapper;
import app.apkinfo.ShortApkInfoQuarantineQuery;
import collections.IndexChecks;
import collections.ListJoins;
import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.app.App;
import dbcore.ConsentHolder;
import errors.Failures;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.util2.StringBinder;
import quarantine.QuarantineEntry;
import quarantine.QuarantineInsertBinder;
import quarantine.QuarantineQuery;
import queries.AppQueries;
import queries.QueryFunction;
import queries.RowMapper;
import app.records2.ReportRecord;
import reports.ReportFunction;
import reports.ReportRowMapper;
import repository.QuarantineRepository;
import repository.ShortApkInfoRepository;
import repository.ThreatRepository;
import threat.model.LongBinder;
import threat.model.ThreatFactory;
import sql.SqlDatabase;
import text.StringHelper;
import util.TextLines;

/**
 * Quarantine storage. When an app's last quarantine entry is deleted, its threats and its
 * short_apk_info row are dropped too, unless the row is type 4.
 */
public final class QuarantineDaoImpl implements QuarantineDao {

    public final QuarantineRepository quarantineStore;
    public final ThreatRepository threatStore;
    public final ShortApkInfoRepository shortApkInfo;

    public QuarantineDaoImpl() {
        ManagerProvider threatManager = App.getComponent().screenO;
        this.quarantineStore = threatManager.contextProvider.get();
        this.threatStore = threatManager.dataProvider.get();
        this.shortApkInfo = threatManager.configProvider.get();
    }

    @Override
    public void insert(ReportRecord quarantine) {
        ConsentHolder queries = this.quarantineStore.component.quarantineQueries;
        QuarantineEntry entry = quarantine.entry;
        long apkId = entry.apkId;
        long timeStamp = entry.timeStamp;
        String path = entry.path;
        ((SqlDatabase) queries.driver)
                .execute(-766892523, "INSERT INTO quarantine(apk_id, time_stamp, path)\nVALUES (?,?,?)",
                new QuarantineInsertBinder(apkId, timeStamp, path));
        queries.notifyQueries(-766892523, new ReportFunction(6));
    }

    @Override
    public void delete(ReportRecord quarantine) {
        QuarantineEntry entry = quarantine.entry;
        long id = entry.id;
        ConsentHolder queries = this.quarantineStore.component.quarantineQueries;
        ((SqlDatabase) queries.driver).execute(-1267090684, "DELETE FROM quarantine\nWHERE _id = ?", new LongBinder(id, 7));
        queries.notifyQueries(-1267090684, new ReportFunction(7));

        long apkId = entry.apkId;
        AppQueries apkQueries = this.quarantineStore.component.quarantineQueries;
        ThreatFactory factory = new ThreatFactory(2);
        // Checks for any other quarantine entry with the same apk_id.
        QuarantineEntry remaining = (QuarantineEntry) new QuarantineQuery(apkQueries, apkId,
                new ReportRowMapper(12, factory), 0).executeAsOneOrNull();
        if (remaining == null) {

            AppQueries infoQueries = this.shortApkInfo.component.shortApkInfoQueries;
            ShortApkInfoMapper mapper = new ShortApkInfoMapper(1);
            ShortApkInfo info = (ShortApkInfo) new ShortApkInfoQuarantineQuery(infoQueries, entry.apkId,
                    new RowMapper(13, mapper), 1).executeAsOneOrNull();

            // A type 4 row is kept together with its threats. A missing row, or a row of any other
            // type, loses its threat rows and is removed.
            if (info == null || info.type != 4L) {
                ConsentHolder threatQueries = this.threatStore.component.threatQueries;
                ((SqlDatabase) threatQueries.driver).execute(944586318, "DELETE FROM threat\nWHERE apk_id = ?",
                        new LongBinder(entry.apkId, 0));
                threatQueries.notifyQueries(944586318, new QueryFunction(4));

                Long j = entry.apkId;

                // Runs after the threat rows for this apk are deleted.
                this.shortApkInfo.remove(j);
            }
        }
    }

    @Override
    public ArrayList listByApkId(long apkId) {
        AppQueries queries = this.quarantineStore.component.quarantineQueries;
        ThreatFactory factory = new ThreatFactory(1);
        List list = new QuarantineQuery(queries, apkId, new ReportRowMapper(11, factory), 1).executeAsList();

        ArrayList arrayList = new ArrayList<>();
        for (QuarantineEntry entry : (List<QuarantineEntry>) list) {
            arrayList.add(new ReportRecord(entry.id, Long.valueOf(entry.apkId), entry.timeStamp, entry.path));
        }

        if (arrayList.isEmpty()) {
            return null;
        }

        return arrayList;
    }

    @Override
    public Long findIdByApkId(Long apkId) {
        AppQueries queries = this.quarantineStore.component.quarantineQueries;
        // A null apkId throws NullPointerException on unboxing.
        long id = apkId;
        return (Long) new QuarantineQuery(queries, id, new ReportFunction(5), 2).executeAsOneOrNull();
    }

    @Override
    public void deleteByPath(String path) {
        ConsentHolder queries = this.quarantineStore.component.quarantineQueries;
        SqlDatabase driver = (SqlDatabase) queries.driver;
        // Builds the statement with a | margin, e.g. "\n        |DELETE FROM quarantine\n
        // |WHERE path = ?\n        ".
        String sql = StringHelper.build(new StringBuilder("\n        |DELETE FROM quarantine\n        |WHERE path "),
                path == null ? "IS" : "=", " ?\n        ");
        // Removes the "|" margin and the blank first and last lines of the statement
        if (!TextLines.isBlank("|")) {
            List lines = TextLines.lines(sql);
            int length = sql.length();
            lines.size();
            int lastIndex = lines.size() - 1;
            ArrayList trimmed = new ArrayList<>();
            Iterator iterator = lines.iterator();
            int index = 0;
            while (true) {
                boolean hasNext = iterator.hasNext();
                String result = null;
                if (!hasNext) {
                    break;
                }
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    IndexChecks.throwIndexOverflow();
                    throw null;
                }
                String line = (String) item;
                // A blank first or last line is dropped; every other line is kept.
                if (index != 0 && index != lastIndex || !TextLines.isBlank(line)) {
                    int lineLength = line.length();
                    int start = 0;
                    while (true) {
                        if (start >= lineLength) {
                            start = -1;
                            break;
                        }
                        if (!android.support.v4.media.session.a_2.x(line.charAt(start))) {
                            break;
                        }
                        start++;
                    }
                    // A line without the | margin is kept unchanged.
                    if (start != -1 && line.startsWith("|", start)) {
                        result = line.substring(1 + start);
                    }
                    if (result == null) {
                        result = line;
                    }
                }
                if (result != null) {
                    trimmed.add(result);
                }
                index = nextIndex;
            }
            StringBuilder builder = new StringBuilder(length);
            ListJoins.joinTo(trimmed, builder);
            // Only the path is bound, so deleteByPath(null) runs "WHERE path IS ?" with null,
            // which means IS NULL.
            driver.execute(null, builder.toString(), new StringBinder(path, 1));
            queries.notifyQueries(977388440, new ReportFunction(8));
            return;
        }
        Failures.illegalArgument("marginPrefix must be non-blank string.");
    }

}
