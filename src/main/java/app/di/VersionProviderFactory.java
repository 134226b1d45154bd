/*
 * Reads the context from the shared ContextHolder at the moment get() is called. Index 0 defers to
 * SignatureStore.getInstance and returns whatever object that gives. Indexes 1 to 3 and the
 * default each construct a new object on every call. Each one then takes the component of the
 * AppContainer found for that context and stores it, in a database field for ServiceComponent and
 * HostComponent and in a provider field for SignatureScan and ScanCleaner.
 */
package app.di;

import android.content.Context;

import com.melratia.trojanscanner.app.App;

import container.AppContainer;

import diagnostics.Diagnostics;

import app.prefs.SignatureStore;

import component.HostComponent;
import component.ServiceComponent;

import javax.inject.Provider;

import workers.ScanCleaner;
import workers.SignatureScan;

/**
 * Index 0 gives the shared SignatureStore. 1, 2 and 3 build a new short_apk_info, ignore or
 * signature store (ServiceComponent, HostComponent, SignatureScan). Any other index builds the
 * unsent-log store (ScanCleaner).
 */
public final class VersionProviderFactory implements Provider {

    /**
     * Fixed at construction; values below 0 or above 3 all reach the default branch.
     */
    public final int index;

    public final ContextHolder owner;

    public VersionProviderFactory(ContextHolder owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                SignatureStore instance = SignatureStore.getInstance(owner.context);
                // A null instance is only logged through Diagnostics and is passed on as null, so
                // callers of index 0 can still receive null.
                if (instance == null) Diagnostics.log(
                        "Cannot return null from a non-@Nullable @Provides method");
                return instance;
            case 1:
                Context context = owner.context;
                ServiceComponent scanWorker = new ServiceComponent();
                App.getComponent();
                AppContainer appContainer = AppContainer.from(context);
                scanWorker.database = appContainer.component;
                return scanWorker;
            case 2:
                Context context2 = owner.context;
                HostComponent scanCollector = new HostComponent();
                App.getComponent();
                AppContainer appContainer2 = AppContainer.from(context2);
                scanCollector.database = appContainer2.component;
                return scanCollector;
            case 3:
                Context context3 = owner.context;
                SignatureScan signatureScan = new SignatureScan();
                App.getComponent();
                AppContainer appContainer3 = AppContainer.from(context3);
                // SignatureScan and ScanCleaner keep the component in a field named provider
                // rather than database, so a new case must set the field its class declares.
                signatureScan.provider = appContainer3.component;
                return signatureScan;
            default:
                Context context4 = owner.context;
                ScanCleaner scanCleaner = new ScanCleaner();
                App.getComponent();
                AppContainer appContainer4 = AppContainer.from(context4);
                scanCleaner.provider = appContainer4.component;
                return scanCleaner;
        }
    }
}
