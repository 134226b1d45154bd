package workers;

import com.melratia.trojanscanner.app.ScanComponent;

/** The unsent-log store: the app database the unsent telemetry logs are read from and written to. */
public final class ScanCleaner {
    public ScanComponent provider;
}
