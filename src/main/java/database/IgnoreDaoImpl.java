/*
 * Reads and writes ignore rows through the query objects of the ScanComponent taken from the
 * AppContainer at construction. Removing an apk's ignore entry also drops its short_apk_info row.
 */
package database;

import android.content.Context;
import app.records.IgnoreRecord;
import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.model.ignore.IgnoreQueries;
import container.AppContainer;

public final class IgnoreDaoImpl implements IgnoreDao {

    public final ScanComponent component;

    public IgnoreDaoImpl(Context context) {
        this.component = AppContainer.from(context).component;
    }

    /**
     * The time the apk was ignored, or null when it is not.
     */
    @Override
    public Long countByApkId(Long apkId) {
        IgnoreQueries queries = this.component.ignoreQueries;
        // Unboxing here throws NullPointerException when apkId is null, so callers must pass a
        // value.
        long id = apkId;
        return queries.select_timestamp_by_apk_id(id).executeAsOneOrNull();
    }

    @Override
    public void insert(IgnoreRecord ignore) {
        this.component.ignoreQueries.insert_row(ignore.apkId, ignore.timeStamp);
    }

    @Override
    public void deleteByApkId(Long ignoreId) {
        ScanComponent component = this.component;
        IgnoreQueries queries = component.ignoreQueries;
        long id = ignoreId;
        Long existing = queries.select_id(id).executeAsOneOrNull();
        queries.select_all().executeAsList();
        // The ignore row is deleted only when select_id finds one for this id, but the
        // short_apk_info row below is deleted either way.
        if (existing != null) {
            queries.delete_row(id);
        }
        component.shortApkInfoQueries.delete_row(ignoreId);
    }
}
