package app.records;

import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;

import kotlin.jvm.functions.Function1;

import manualscan.ManualScanQueries;

/**
 * kind selects the statement and toString. Kinds 0 and 1 require database to be a
 * SignatureDatabase; other kinds require a ManualScanQueries.
 */
public final class SignatureMetadataQuery extends ExecutableQuery {
    public final int kind;
    public final TransacterImpl database;
    public final long afterId;

    /**
     * Constructs a query against the given database that takes {@code afterId} as its only argument.
     *
     * @param database the queries object whose driver runs the query
     * @param afterId  the id bound as the query's argument
     * @param mapper   maps the result rows
     * @param kind     selects which statement is run
     */
    public SignatureMetadataQuery(final TransacterImpl database, final long afterId, final Function1 mapper, final int kind) {
        super(mapper);
        this.kind = kind;
        this.database = database;
        this.afterId = afterId;
    }

    /**
     * Executes the statement selected by {@code kind} on the database's driver.
     *
     * @param mapper function that maps the cursor
     * @return the driver's query result
     */
    @Override
    public QueryResult execute(final Function1 mapper) {
        return switch (kind) {
            // Pages through the signatures at 64 rows per call, in _id order. For example, afterId
            // 128 returns up to 64 rows with _id above 128, each with at most its first 16384
            // characters. Pass the last _id to get the next page.
            case 0 -> ((SignatureDatabase) database).driver.executeQuery(
                    1335222196,
                    "SELECT _id, hash, time_stamp, length(signature_string) AS character_count,\n"
                            + "       substr(signature_string, 1, 16384) AS first_chunk\n"
                            + "FROM signature WHERE _id > ? ORDER BY _id LIMIT 64",
                    mapper,
                    1,
                    new QueryCallback(1, this)
            );
            // Here afterId is used as the apk_id, and every threat row for it is returned.
            case 1 -> ((SignatureDatabase) database).driver.executeQuery(
                    1540804356,
                    "SELECT *\n"
                            + "FROM threat\n"
                            + "WHERE apk_id = ?",
                    mapper,
                    1,
                    new QueryCallback(4, this)
            );
            // QueryCallback kind 4 binds afterId, the report _id, to the single placeholder.
            default -> ((ManualScanQueries) database).driver.executeQuery(
                    -723370305,
                    "SELECT _id, time_stamp, scan_type FROM report WHERE _id = ?",
                    mapper,
                    1,
                    new QueryCallback(4, this)
            );
        };
    }

    @Override
    public String toString() {
        return switch (kind) {
            case 0 -> "Signature.sq:selectMetadataAfter";
            case 1 -> "Threat.sq:select_by_apk_id";
            default -> "ManualScan.sq:selectOwnedReport";
        };
    }
}
