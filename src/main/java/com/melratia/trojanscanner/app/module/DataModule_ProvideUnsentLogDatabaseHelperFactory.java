/*
 * Supplies UnsentLogDatabaseHelper through a Factory that delegates to
 * DataModule.provideUnsentLogDatabaseHelper. The final module field is the factory's only state;
 * get() calls the module and checks the result, and the static proxy calls the module with no
 * check.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.helper.UnsentLogDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideUnsentLogDatabaseHelperFactory implements Factory<UnsentLogDatabaseHelper> {
  private final DataModule module;

  public DataModule_ProvideUnsentLogDatabaseHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public UnsentLogDatabaseHelper get() {
    // Called afresh on each get(); a null from the module becomes a NullPointerException with this
    // message rather than a null dependency.
    return Preconditions.checkNotNull(
        module.provideUnsentLogDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UnsentLogDatabaseHelper> create(DataModule module) {
    return new DataModule_ProvideUnsentLogDatabaseHelperFactory(module);
  }

  public static UnsentLogDatabaseHelper proxyProvideUnsentLogDatabaseHelper(DataModule instance) {
    return instance.provideUnsentLogDatabaseHelper();
  }
}
