package database;

import app.cash.sqldelight.TransactionWithoutReturn;
import com.melratia.trojanscanner.app.ScanComponent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import manualscan.ManualScanQueries;

/**
 * The database one scan-run operation works on: the manual scan queries and the transaction they
 * run in.
 */
public final class DatabaseConnection {
    public final ScanComponent component;

    public DatabaseConnection(ScanComponent component) {
        this.component = component;
    }

    public ManualScanQueries getManualScanQueries() {
        return component.manualScanQueries;
    }

    /**
     * Runs the body in one transaction; a throw rolls it back and reaches the caller.
     */
    public void runInTransaction(Function1<? super TransactionWithoutReturn, Unit> body) {
        component.transaction(false, body);
    }
}
