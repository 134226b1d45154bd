package app.records2;

import com.melratia.trojanscanner.model.report.Report;
import com.melratia.trojanscanner.database.scantype.ScanType;

public final class ScanRecord {
    public static long idCounter = -1L;
    public final Report entity;

    /**
     * Every counter except threatCount is boxed and may be null. All are passed to Report
     * unchanged.
     */
    public ScanRecord(long scanId, long threatCount, Long dirsChecked, Long filesChecked, Long bytesChecked, Long signaturesChecked, Long timeTaken, Long elapsedTime, ScanType scanType, Boolean completed) {
        this.entity = new Report(scanId, threatCount, dirsChecked, filesChecked, bytesChecked, signaturesChecked, timeTaken, elapsedTime, scanType, completed);
    }
}
