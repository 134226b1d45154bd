package factories;

import app.prefs.SignatureStore;
import appscan.SignatureScanner;
import app.telemetry.UsageReporter;
import com.melratia.trojanscanner.app.App;

import database.IgnoreDaoImpl;
import database.ReportDaoImpl;
import database.ThreatDaoImpl;

import javax.inject.Provider;

import preflight.ScanResultStore;

/**
 * Provider chosen by index: 10 a new ScanResultStore, 11 the rule matcher (SignatureScanner), 12 the StatsReporter (UsageReporter), 13 a new IgnoreDao, 14 a new
 * ThreatDao. The owner is the module the bootstrap passes; it is kept, not read.
 */
public final class IndexedFactory implements Provider {

    public final int index;

    public final Object owner;

    public IndexedFactory(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public Object get() {
        switch (index) {
            case 10:
                return new ScanResultStore(new ReportDaoImpl(App.getInstance()), SignatureStore.getInstance(App.getInstance()));
            case 11:
                return new SignatureScanner();
            case 12:
                return new UsageReporter();
            case 13:
                return new IgnoreDaoImpl(App.getInstance());
            case 14:
                return new ThreatDaoImpl(App.getInstance());
            default:
                throw new IllegalStateException("No product for index " + index);
        }
    }
}
