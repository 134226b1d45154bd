package app.records;

import q2.j_2;

public final class SignatureChunkQuery extends o2.a_2 {
    public final SignatureDatabase database;
    public final String hash;
    public final long rowId;

    public SignatureChunkQuery(final SignatureDatabase database, final String hash, final long rowId, final InstalledAppsCallback installedAppsCallback) {
        super(installedAppsCallback);
        this.database = database;
        this.hash = hash;
        this.rowId = rowId;
    }

    @Override
    public p2.c_2 i(final ac.i mapper) {
        // Reads one 16384-character slice of signature_string. SQLite substr counts from 1, so a
        // start of 16385 gives the second chunk. QueryCallback kind 2 fills the two placeholders.
        return ((j_2) database.m).q(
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
