package app.records;

import q2.j_2;

/**
 * SignatureMetadataQuery and SignatureChunkQuery run their statements on this database's driver.
 */
public final class SignatureDatabase extends d1.b_2 {
    public SignatureDatabase(final j_2 driver) {
        super(driver);
    }
}
