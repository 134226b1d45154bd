/*
 * Turns DataModule.provideQuarantineListApkDatabaseHelper into a Factory for
 * QuarantineListApkDatabaseHelper. The only state is the module passed to the constructor. get()
 * and the static proxy both call the same module method, but only get() checks the result for
 * null.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.helper.QuarantineListApkDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideQuarantineListApkDatabaseHelperFactory implements Factory<QuarantineListApkDatabaseHelper> {
  private final DataModule module;

  public DataModule_ProvideQuarantineListApkDatabaseHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public QuarantineListApkDatabaseHelper get() {
    // Each call asks the module again; a null result is turned into a NullPointerException instead
    // of being handed to the caller.
    return Preconditions.checkNotNull(
        module.provideQuarantineListApkDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuarantineListApkDatabaseHelper> create(DataModule module) {
    return new DataModule_ProvideQuarantineListApkDatabaseHelperFactory(module);
  }

  public static QuarantineListApkDatabaseHelper proxyProvideQuarantineListApkDatabaseHelper(
      DataModule instance) {
    // Skips the null check that get() applies, so a null from the module passes straight through.
    return instance.provideQuarantineListApkDatabaseHelper();
  }
}
