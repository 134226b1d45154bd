/*
 * Contract for storing a threat record and finding one by id.
 */
package database;

import threat.model.ThreatRecord;

public interface ThreatDao {
    void insert(ThreatRecord threat);
    
    ThreatRecord findById(Long threatId);
}
