package component;

import com.melratia.trojanscanner.app.ScanComponent;

/** The quarantine store: the app database the quarantine rows are read from and written to. */
public final class ContextComponent {
    public ScanComponent database;
}
