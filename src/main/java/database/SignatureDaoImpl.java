package database;

import app.core.BillingTask;
import dbcore.ConsentHolder;
import java.util.ArrayList;
import java.util.List;
import queries.QueryFunction;
import querybase.TableQuery;
import repository.SignatureScan;
import sql.SqlDatabase;

/**
 * signatureStore must be assigned before any call.
 */
public final class SignatureDaoImpl implements SignatureDao {
    public SignatureScan signatureStore;

    @Override
    public void insertAll(List signatures) {
        SignatureScan store = this.signatureStore;
        // All signatures are written inside one transaction.
        store.component.transaction(new BillingTask(4, store, signatures));
    }

    @Override
    public ArrayList listAll() {
        SignatureScan store = this.signatureStore;
        SignatureScan.checkThread();
        ArrayList list = new ArrayList<>();
        // The transaction fills this list. Null is returned if it stays empty.
        store.component.transaction(new BillingTask(3, store, list));
        SignatureScan.checkThread();
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public int count() {
        ConsentHolder queries = this.signatureStore.component.signatureQueries;
        String[] tables = {"signature"};
        SqlDatabase driver = (SqlDatabase) queries.driver;
        QueryFunction mapper = new QueryFunction(0);
        Long count = (Long) new TableQuery(1237428182, tables, driver, "Signature.sq", "selectCount",
                "SELECT COUNT(*)\nFROM signature", mapper).executeAsOneOrNull();
        // A missing count is treated as 0.
        if (count != null) {
            return count.intValue();
        }
        return 0;
    }
}
