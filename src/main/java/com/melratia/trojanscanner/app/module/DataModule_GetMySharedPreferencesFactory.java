/*
 * Makes DataModule.getMySharedPreferences available as a Factory<AppSharedPreferences>; the
 * wrapped method is named get..., and the factory class keeps that name.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_GetMySharedPreferencesFactory implements Factory<AppSharedPreferences> {
    private final DataModule module;

    public DataModule_GetMySharedPreferencesFactory(DataModule module) {

        this.module = module;
    }

    @Override
    public AppSharedPreferences get() {
        // Whatever getInstance hands back through the module is returned unchanged; null throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.getMySharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppSharedPreferences> create(DataModule module) {
        return new DataModule_GetMySharedPreferencesFactory(module);
    }

    /**
     * Returns the module's result without a null check.
     */
    public static AppSharedPreferences proxyGetMySharedPreferences(DataModule instance) {
        return instance.getMySharedPreferences();
    }
}
