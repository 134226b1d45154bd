package database;

import app.core2.ServiceAdapter;
import dbcore.ConsentHolder;
import java.util.List;
import queries.AppQueries;
import queries.QueryFunction;
import queries.RowMapper;
import app.records.SignatureMetadataQuery;
import app.records.StatementBinder;
import repository.ThreatRepository;
import threat.model.ThreatFactory;
import threat.model.ThreatRecord;
import sql.SqlDatabase;

/**
 * threatStore must be assigned before use. insert expects threat.delegate to be a ThreatRecord.
 */
public final class ThreatDaoImpl implements ThreatDao {

    public ThreatRepository threatStore;

    @Override
    public void insert(ServiceAdapter threat) {
        ConsentHolder queries = this.threatStore.component.threatQueries;
        ThreatRecord record = (ThreatRecord) threat.delegate;
        long apkId = record.apkId;
        String rule = record.rule;
        String level = record.level;
        ((SqlDatabase) queries.driver)
                .execute(-26729579, "INSERT INTO threat(apk_id, threat_rule, threat_level)\nVALUES (?,?,?)",
                new StatementBinder(apkId, rule, level));
        queries.notifyQueries(-26729579, new QueryFunction(5));
    }

    @Override
    public ServiceAdapter findById(Long threatId) {
        AppQueries queries = this.threatStore.component.threatQueries;
        // A null threatId throws NullPointerException on unboxing.
        long id = threatId;
        ThreatFactory factory = new ThreatFactory(0);
        List threatId2 = new SignatureMetadataQuery(queries, id, new RowMapper(3, factory), 1).executeAsList();

        if (threatId2.isEmpty()) {
            return null;
        }

        // Only the first matching row is returned; null when there is none.
        ThreatRecord it = (ThreatRecord) threatId2.get(0);
        return new ServiceAdapter(it.threatId, it.apkId, it.rule, it.level);
    }
}
