/*
 * Queues log JSON strings in the unsent logs table and hands them back as PackageRecords, which
 * can later be removed by id. It uses the ScanComponent resolved at construction.
 */
package database;

import android.content.Context;
import app.records2.PackageRecord;
import app.util2.UnsentLogKey;
import com.melratia.trojanscanner.app.ScanComponent;
import container.AppContainer;
import java.util.ArrayList;
import java.util.List;

public final class UnsentLogDaoImpl implements UnsentLogDao {
    public final ScanComponent component;

    public UnsentLogDaoImpl(Context context) {
        this.component = AppContainer.from(context).component;
    }

    @Override
    public void insert(PackageRecord packageRecord) {
        this.component.unsentLogsQueries.insert_row(packageRecord.key.json);
    }

    @Override
    public ArrayList listAll() {
        // Each row's id and JSON go into an UnsentLogKey, then into a PackageRecord with the JSON
        // first and the id second; an empty table gives null.
        List<UnsentLogKey> logs = this.component.unsentLogsQueries
                .select_all((id, jsonLog) -> new UnsentLogKey(jsonLog, id)).executeAsList();

        if (logs.isEmpty()) {
            return null;
        }

        ArrayList arrayList = new ArrayList<>();
        for (UnsentLogKey next : logs) {
            arrayList.add(new PackageRecord(next.json, next.id));
        }

        return arrayList;

    }

    @Override
    public void deleteById(long id) {
        this.component.unsentLogsQueries.delete_row(id);
    }
}
