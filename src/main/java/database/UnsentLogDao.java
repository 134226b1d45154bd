/*
 * Contract for queuing, listing and deleting unsent log entries by id.
 */
package database;

import app.records2.PackageRecord;

import java.util.ArrayList;

public interface UnsentLogDao {
    void deleteById(long id);

    ArrayList listAll();

    void insert(PackageRecord packageRecord);
}
