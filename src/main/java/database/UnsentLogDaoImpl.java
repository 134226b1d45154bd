package database;

import dbcore.ConsentHolder;
import java.util.ArrayList;
import java.util.List;
import app.util2.StringBinder;
import logs.UnsentLogFactory;
import app.util2.UnsentLogKey;
import queries.QueryFunction;
import queries.RowMapper;
import querybase.TableQuery;
import app.records2.PackageRecord;
import repository.UnsentLogRepository;
import threat.model.LongBinder;
import sql.SqlDatabase;

/**
 * unsentLogStore must be assigned before any call.
 */
public final class UnsentLogDaoImpl implements UnsentLogDao {
    public UnsentLogRepository unsentLogStore;

    @Override
    public void insert(PackageRecord packageRecord) {
        ConsentHolder queries = this.unsentLogStore.component.unsentLogsQueries;
        String jsonLog = packageRecord.log.jsonLog;
        ((SqlDatabase) queries.driver).execute(-483553547, "INSERT INTO unsent_logs(json_log)\nVALUES (?)",
                new StringBinder(jsonLog, 0));
        queries.notifyQueries(-483553547, new QueryFunction(6));
    }

    @Override
    public ArrayList listAll() {
        ConsentHolder queries = this.unsentLogStore.component.unsentLogsQueries;
        UnsentLogFactory factory = new UnsentLogFactory(0);
        String[] tables = {"unsent_logs"};
        SqlDatabase driver = (SqlDatabase) queries.driver;
        RowMapper rowMapper = new RowMapper(5, factory);
        List logs = new TableQuery(1189275519, tables, driver, "UnsentLogs.sq", "select_all",
                "SELECT *\nFROM unsent_logs", rowMapper).executeAsList();

        // Null, not an empty list, when no logs are queued.
        if (logs.isEmpty()) {
            return null;
        }

        ArrayList arrayList = new ArrayList<>();
        for (UnsentLogKey next : (List<UnsentLogKey>) logs) {
            long id = next.id;
            String jsonLog = next.jsonLog;
            // PackageRecord takes the log text first, then the id.
            arrayList.add(
                    new PackageRecord(jsonLog, id)
            );
        }

        return arrayList;

    }

    @Override
    public void deleteById(long id) {
        ConsentHolder queries = this.unsentLogStore.component.unsentLogsQueries;
        ((SqlDatabase) queries.driver).execute(314869991, "DELETE FROM unsent_logs\nWHERE unsent_logs._id = ?",
                new LongBinder(id, 1));
        queries.notifyQueries(314869991, new QueryFunction(7));
    }
}
