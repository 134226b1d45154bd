package database;

import app.core2.ServiceAdapter;

/**
 * Stores the threats found for an apk and reads them back by id.
 */
public interface ThreatDao {
    void insert(ServiceAdapter threat);
    
    ServiceAdapter findById(Long threatId);
}
