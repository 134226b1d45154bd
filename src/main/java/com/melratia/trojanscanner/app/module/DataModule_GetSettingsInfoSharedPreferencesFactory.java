/*
 * Adapts DataModule.getSettingsInfoSharedPreferences to a Factory<SettingsInfoSharedPreferences>,
 * storing the module and asking it for the preferences on every get().
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_GetSettingsInfoSharedPreferencesFactory implements Factory<SettingsInfoSharedPreferences> {
    private final DataModule module;

    public DataModule_GetSettingsInfoSharedPreferencesFactory(DataModule module) {

        this.module = module;
    }

    @Override
    public SettingsInfoSharedPreferences get() {
        // The module fetches through SettingsInfoSharedPreferences.getInstance, so that class
        // decides whether successive calls return one object; a null result raises
        // NullPointerException.
        return Preconditions.checkNotNull(module.getSettingsInfoSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SettingsInfoSharedPreferences> create(DataModule module) {
        return new DataModule_GetSettingsInfoSharedPreferencesFactory(module);
    }

    /**
     * Unchecked call to the module.
     */
    public static SettingsInfoSharedPreferences proxyGetSettingsInfoSharedPreferences(DataModule instance) {
        return instance.getSettingsInfoSharedPreferences();
    }
}
