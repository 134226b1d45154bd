package component;

import com.melratia.trojanscanner.app.ScanComponent;

/** The threat store: the app database the threat rows are read from and written to. */
public final class DataComponent {
    public ScanComponent database;
}
