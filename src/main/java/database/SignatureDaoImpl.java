package database;

import android.content.Context;
import app.cash.sqldelight.QueryKt;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.core.BillingTask;
import com.melratia.trojanscanner.app.ScanComponent;
import container.AppContainer;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Signature rows, each held by a ThreatRecord. Reads page through the table so that long
 * signatures are fetched in chunks of 16384 characters.
 */
public final class SignatureDaoImpl implements SignatureDao {
    public final ScanComponent component;

    public SignatureDaoImpl(Context context) {
        this.component = AppContainer.from(context).component;
    }

    /**
     * Replaces every stored signature. All signatures are written inside one transaction.
     */
    @Override
    public void insertAll(List signatures) {
        this.component.transaction(false, new BillingTask(4, this, signatures));
    }

    @Override
    public ArrayList listAll() {
        ArrayList list = new ArrayList<>();
        // The transaction fills this list. Null is returned if it stays empty.
        this.component.transaction(false, new BillingTask(3, this, list));
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public int count() {
        String[] tables = {"signature"};
        SqlDriver driver = this.component.signatureQueries.driver;
        Function1<SqlCursor, Long> mapper = cursor -> cursor.getLong(0);
        Long count = QueryKt.Query(1237428182, tables, driver, "Signature.sq", "selectCount",
                "SELECT COUNT(*)\nFROM signature", mapper).executeAsOneOrNull();
        // A missing count is treated as 0.
        if (count != null) {
            return count.intValue();
        }
        return 0;
    }
}
