/*
 * Contract for bulk-saving, listing and counting stored signatures.
 */
package database;

import java.util.ArrayList;
import java.util.List;

public interface SignatureDao {
    void insertAll(List signatures);

    ArrayList listAll();

    int count();
}
