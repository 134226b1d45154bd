package database;

import com.melratia.trojanscanner.activity.ScannerFactoryProvider;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.app.ScanComponent;
import dbcore.ConsentHolder;
import app.dispatch2.TaggedDispatcher;
import ignore.IgnoreInsertBinder;
import ignore.IgnoreMapper;
import ignore.IgnoreQuery;
import ignore.TimeRange;
import queries.AppQueries;
import queries.QueryFunction;
import queries.RowMapper;
import querybase.TableQuery;
import repository.IgnoreRepository;
import repository.ShortApkInfoRepository;
import threat.model.LongBinder;
import sql.SqlDatabase;

/**
 * Ignore list storage. Removing an app's ignore entry also removes its short_apk_info row.
 */
public final class IgnoreDaoImpl implements IgnoreDao {

    public final IgnoreRepository ignoreStore;
    public final ShortApkInfoRepository shortApkInfo;

    public IgnoreDaoImpl() {
        ScannerFactoryProvider providers = App.getComponent().screenJ;
        this.ignoreStore = providers.hostProvider.get();
        this.shortApkInfo = providers.fileProvider.get();
    }

    @Override
    public Long countByApkId(Long apkId) {
        AppQueries queries = this.ignoreStore.component.ignoreQueries;
        // A null apkId throws NullPointerException on unboxing.
        long id = apkId;
        return (Long) new IgnoreQuery(queries, id, new QueryFunction(18), 1).executeAsOneOrNull();
    }

    @Override
    public void insert(TaggedDispatcher ignore) {
        ConsentHolder queries = this.ignoreStore.component.ignoreQueries;
        TimeRange target = (TimeRange) ignore.target;
        long apkId = target.apkId;
        long timeStamp = target.timeStamp;
        ((SqlDatabase) queries.driver).execute(1650967701, "INSERT INTO ignore_(apk_id, time_stamp)\nVALUES (?,?)",
                new IgnoreInsertBinder(apkId, timeStamp));
        queries.notifyQueries(1650967701, new QueryFunction(21));
    }

    @Override
    public void deleteByApkId(Long ignoreId) {
        ScanComponent component = this.ignoreStore.component;
        AppQueries queries = component.ignoreQueries;
        // A null ignoreId throws NullPointerException on unboxing.
        long id = ignoreId;
        Long existing = (Long) new IgnoreQuery(queries, id, new QueryFunction(20), 0).executeAsOneOrNull();
        ConsentHolder holder = component.ignoreQueries;
        IgnoreMapper mapper = new IgnoreMapper(0);
        String[] tables = {"ignore_"};
        SqlDatabase driver = (SqlDatabase) holder.driver;
        RowMapper rowMapper = new RowMapper(27, mapper);
        new TableQuery(-971170529, tables, driver, "Ignore.sq", "select_all", "SELECT *\nFROM ignore_", rowMapper)
                .executeAsList();
        if (existing != null) {
            long apkId = ignoreId;
            ((SqlDatabase) holder.driver).execute(-1845576057, "DELETE FROM ignore_\nWHERE ignore_.apk_id = ?",
                    new LongBinder(apkId, 4));
            holder.notifyQueries(-1845576057, new QueryFunction(19));
        }
        // Runs even when no ignore_ row was found for the id.
        this.shortApkInfo.remove(ignoreId);
    }
}
