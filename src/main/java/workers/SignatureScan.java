package workers;

import com.melratia.trojanscanner.app.ScanComponent;

/** The signature store: the app database the signature rows are read from and written to. */
public final class SignatureScan {
    public ScanComponent provider;
}
