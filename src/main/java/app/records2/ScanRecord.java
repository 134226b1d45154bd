package app.records2;

import app.db.scans.ScanEntity;
import app.scantype.ScanType;

public final class ScanRecord {
    public static long idCounter = -1L;
    public final ScanEntity entity;

    /**
     * Every counter except threatCount is boxed and may be null. All are passed to ScanEntity
     * unchanged.
     */
    public ScanRecord(long scanId, long threatCount, Long dirsChecked, Long filesChecked, Long bytesChecked, Long signaturesChecked, Long timeTaken, Long elapsedTime, ScanType scanType, Boolean completed) {
        this.entity = new ScanEntity(scanId, threatCount, dirsChecked, filesChecked, bytesChecked, signaturesChecked, timeTaken, elapsedTime, scanType, completed);
    }
}
