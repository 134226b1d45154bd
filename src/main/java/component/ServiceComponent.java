package component;

import com.melratia.trojanscanner.app.ScanComponent;

/** The short_apk_info store: the app database the APK records are read from and written to. */
public final class ServiceComponent {
    public ScanComponent database;
}
