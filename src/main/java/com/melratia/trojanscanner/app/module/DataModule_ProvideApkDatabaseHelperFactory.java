/*
 * Delegates Factory<ApkDatabaseHelper> requests to DataModule.provideApkDatabaseHelper, which
 * builds the helper from the module's Context.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideApkDatabaseHelperFactory implements Factory<ApkDatabaseHelper> {
    private final DataModule module;

    public DataModule_ProvideApkDatabaseHelperFactory(DataModule module) {

        this.module = module;
    }

    @Override
    public ApkDatabaseHelper get() {
        // Every call yields a new helper from the module, so sharing one database helper depends
        // on the caller keeping it; null throws NullPointerException.
        return Preconditions.checkNotNull(module.provideApkDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApkDatabaseHelper> create(DataModule module) {
        return new DataModule_ProvideApkDatabaseHelperFactory(module);
    }

    /**
     * No null check.
     */
    public static ApkDatabaseHelper proxyProvideApkDatabaseHelper(DataModule instance) {
        return instance.provideApkDatabaseHelper();
    }
}
