package component;

import com.melratia.trojanscanner.app.ScanComponent;

/** The ignore-list store: the app database the ignore rows are read from and written to. */
public final class HostComponent {
    public ScanComponent database;
}
