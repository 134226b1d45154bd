package database;

import android.content.Context;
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
        // A null threatId throws NullPointerException on unboxing.
        long id = threatId;
        List threatId2 = this.component.threatQueries.select_by_apk_id(id, new ThreatFactory(0)).executeAsList();

        if (threatId2.isEmpty()) {
            return null;
        }

        // Only the first matching row is returned; null when there is none.
        return (ThreatRecord) threatId2.get(0);
    }
}
