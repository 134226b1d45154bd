package snapshot;

/**
 * How a finished scan is reported. route 1: the scan stopped with an error status (or had no
 * apps at all, which is status 2, no apps); 2: it finished but left apps unchecked or had errors;
 * 3: it checked everything and found threats; 4: it checked everything and found none. Routes 3
 * and 4 are full coverage. status is the status the listeners see.
 */
public final class ScanRouting {
    public final int a;
    public final int b;

    public ScanRouting(int route, int status) {
        this.a = route;
        this.b = status;
    }

    public static ScanRouting a(int status, int errorCount, int checkedCount, int uncheckedCount, int findingCount) {
        if (status != 0) {
            return new ScanRouting(1, status);
        }
        if (checkedCount == 0 && findingCount == 0 && uncheckedCount == 0) {
            return new ScanRouting(1, 2);
        }
        if (errorCount > 0 || uncheckedCount > 0) {
            return new ScanRouting(2, status);
        }
        return new ScanRouting(findingCount > 0 ? 3 : 4, status);
    }
}
