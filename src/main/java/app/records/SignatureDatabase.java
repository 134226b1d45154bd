package app.records;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.SqlDriver;

import kotlin.Unit;

/**
 * SignatureMetadataQuery and SignatureChunkQuery run their statements on this database's driver.
 */
public final class SignatureDatabase extends TransacterImpl {
    /** The driver that TransacterImpl keeps protected. */
    public final SqlDriver driver;

    public SignatureDatabase(final SqlDriver driver) {
        super(driver);
        this.driver = driver;
    }

    /** Tells the listeners of {@code table} that the statement {@code identifier} changed it. */
    public void notifyTable(final int identifier, final String table) {
        notifyQueries(identifier, emit -> {
            emit.invoke(table);
            return Unit.INSTANCE;
        });
    }
}
