/*
 * Runs one SQLDelight query that returns a 16384-character slice of a signature row's
 * signature_string; execute gives the driver a QueryCallback of kind 2, which binds hash to the
 * first placeholder (the substr start) and rowId to _id.
 */
package app.records;

import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;

import kotlin.jvm.functions.Function1;

public final class SignatureChunkQuery extends ExecutableQuery {
    public final SignatureDatabase database;
    public final String hash;
    public final long rowId;

    public SignatureChunkQuery(final SignatureDatabase database, final String hash, final long rowId, final Function1 mapper) {
        super(mapper);
        this.database = database;
        this.hash = hash;
        this.rowId = rowId;
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
        // The argument count 2 must match the statement's two placeholders.
        return database.driver.executeQuery(
                1675893347,
                "SELECT substr(signature_string, ?, 16384)\n"
                        + "FROM signature WHERE _id = ?",
                mapper,
                2,
                new QueryCallback(2, this)
        );
    }

    @Override
    public String toString() {
        return "Signature.sq:selectStringChunk";
    }
}
