/*
 * Supplies one of four objects, picked by the index fixed at construction, and reads the context
 * from the shared ContextHolder on every get(), so a context set on the holder later is seen by
 * later calls. Slot 0 creates SoundSettings lazily and stores it in the static
 * SoundSettings.instance, so later calls reuse that object while the field stays set. The other
 * slots build a fresh object on every call, and slots 2 and above set its database field from the
 * AppContainer found for that context.
 */
package app.di;

import android.content.Context;

import com.melratia.trojanscanner.app.App;

import container.AppContainer;

import device.DeviceInfo;

import diagnostics.Diagnostics;

import app.prefs.SoundSettings;

import javax.inject.Provider;

import component.ContextComponent;
import component.DataComponent;

/**
 * Index 0 gives the SoundSettings singleton, 1 a new DeviceInfo, 2 a new quarantine store
 * (ContextComponent), any other value a new threat store (DataComponent).
 */
public final class CacheProviderFactory implements Provider {

    /**
     * Any value other than 0, 1 or 2, negative ones included, falls to the default branch.
     */
    public final int index;

    /**
     * Shared holder; its context is read per call, not copied here.
     */
    public final ContextHolder owner;

    public CacheProviderFactory(ContextHolder owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                Context appContext = owner.context;
                if (SoundSettings.instance == null) {
                    SoundSettings.instance = new SoundSettings(appContext);
                }
                SoundSettings soundSettings = SoundSettings.instance;
                // A null result is only logged through Diagnostics and is still returned to the
                // caller.
                if (soundSettings == null) Diagnostics.log(
                        "Cannot return null from a non-@Nullable @Provides method");
                return soundSettings;
            case 1:
                Context context = owner.context;
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.context = context;
                return deviceInfo;
            case 2:
                Context context2 = owner.context;
                ContextComponent scanDispatcher = new ContextComponent();
                App.getComponent();
                AppContainer appContainer = AppContainer.from(context2);
                // The component comes from the container for this call's context, so it is fetched
                // anew on each get().
                scanDispatcher.database = appContainer.component;
                return scanDispatcher;
            default:
                Context context3 = owner.context;
                DataComponent scanReporter = new DataComponent();
                App.getComponent();
                AppContainer appContainer2 = AppContainer.from(context3);
                scanReporter.database = appContainer2.component;
                return scanReporter;
        }
    }
}
