package app.ignorelist;

import com.melratia.trojanscanner.util.PackageHelper;

import java.util.ArrayList;

import app.prefs.SignatureStore;

/**
 * State of the ignore list: its items and the stores it reads. Built by ConfigFactory (kind 10).
 */
public final class IgnoreListModel {

    public ArrayList items;

    public SignatureStore signatureStore;

    public PackageHelper packageHelper;

    /** Empties the item list (ScanController clears it when a scan starts). */
    public final void clear() {
        items.clear();
    }
}
