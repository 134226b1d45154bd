/*
 * Writes threat rows through the threat queries and reads a single ThreatRecord back through a
 * SignatureMetadataQuery built on the signature queries, both taken from the ScanComponent
 * resolved at construction.
 */
package database;

import android.content.Context;
import app.records.QueryCallback;
import app.records.SignatureMetadataQuery;
import com.melratia.trojanscanner.app.ScanComponent;
import container.AppContainer;
import java.util.List;
import threat.model.ThreatFactory;
import threat.model.ThreatRecord;

/**
 * Threat rows of the apks in short_apk_info.
 */
public final class ThreatDaoImpl implements ThreatDao {

    public final ScanComponent component;

    public ThreatDaoImpl(Context context) {
        this.component = AppContainer.from(context).component;
    }

    @Override
    public void insert(ThreatRecord record) {
        this.component.threatQueries.insert_row(record.apkId, record.threatRule, record.threatLevel);
    }

    /**
     * Looks the threat up by its apk id.
     */
    @Override
    public ThreatRecord findById(Long threatId) {
        // Unboxing throws NullPointerException for a null threatId. Of the rows the query returns,
        // only the first is used, and no rows gives null.
        long id = threatId;
        ThreatFactory factory = new ThreatFactory(0);
        List threatId2 = new SignatureMetadataQuery(this.component.signatureQueries, id, new QueryCallback(3, factory), 1).executeAsList();

        if (threatId2.isEmpty()) {
            return null;
        }

        return (ThreatRecord) threatId2.get(0);
    }
}
