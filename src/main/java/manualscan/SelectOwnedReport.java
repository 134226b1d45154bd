/*
 * Holds the _id, time_stamp and decoded scan_type that selectOwnedReport reads from one report
 * row, with value equality over those three fields.
 */
package manualscan;

import com.melratia.trojanscanner.database.scantype.ScanType;

public final class SelectOwnedReport {
    public final ScanType scanType;

    public final long timeStamp;

    public final long id;

    public SelectOwnedReport(long id, long timeStamp, ScanType scanType) { 
        this.id = id;
        this.timeStamp = timeStamp;
        this.scanType = scanType;
    }

    @Override
    public final String toString() {
        return "SelectOwnedReport(_id=" + id + ", time_stamp=" + timeStamp + ", scan_type=" + scanType + ")";
    }

    @Override
    public final int hashCode() {
        long idValue = id;
        int result = (int)(idValue ^ (idValue >>> 32));
        result = result * 31;
        // Because >>> binds tighter than ^, this is the usual fold of high into low bits. For
        // timeStamp 2^32 + 1 it gives 1 ^ (2^32 + 1) = 2^32, which casts to 0.
        result = (result + (int)(timeStamp >>> 32 ^ timeStamp)) * 31;
        // scanType.hashCode is called directly, so a null scanType throws here.
        return result + scanType.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SelectOwnedReport)) {
            return false;
        }

        SelectOwnedReport that = (SelectOwnedReport) other;
        if (id != that.id) {
            return false;
        }
        if (timeStamp != that.timeStamp) {
            return false;
        }
        if (scanType != that.scanType) {
            return false;
        }
        return true;
    }
}
