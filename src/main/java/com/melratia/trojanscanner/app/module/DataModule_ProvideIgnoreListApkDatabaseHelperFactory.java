/*
 * Exposes DataModule.provideIgnoreListApkDatabaseHelper as a Factory<IgnoreListApkDatabaseHelper>,
 * keeping the module it was constructed with and calling it whenever get() runs.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.helper.IgnoreListApkDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideIgnoreListApkDatabaseHelperFactory implements Factory<IgnoreListApkDatabaseHelper> {
    private final DataModule module;

    public DataModule_ProvideIgnoreListApkDatabaseHelperFactory(DataModule module) {

        this.module = module;
    }

    @Override
    public IgnoreListApkDatabaseHelper get() {
        // A null helper from the module becomes a NullPointerException with the quoted message;
        // otherwise a new helper built on the module's Context is returned.
        return Preconditions.checkNotNull(module.provideIgnoreListApkDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IgnoreListApkDatabaseHelper> create(DataModule module) {
        return new DataModule_ProvideIgnoreListApkDatabaseHelperFactory(module);
    }

    public static IgnoreListApkDatabaseHelper proxyProvideIgnoreListApkDatabaseHelper(DataModule instance) {
        // Direct module call, returning its result without checking for null.
        return instance.provideIgnoreListApkDatabaseHelper();
    }
}
