/*
 * Adapts DataModule.provideThreatsDatabaseHelper to Dagger's Factory contract for
 * ThreatsDatabaseHelper. get() delegates to the stored module and refuses null, create constructs
 * a factory around a module, and the proxy calls the module method directly.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideThreatsDatabaseHelperFactory implements Factory<ThreatsDatabaseHelper> {
  private final DataModule module;

  public DataModule_ProvideThreatsDatabaseHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public ThreatsDatabaseHelper get() {
    return Preconditions.checkNotNull(
        module.provideThreatsDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreatsDatabaseHelper> create(DataModule module) {
    return new DataModule_ProvideThreatsDatabaseHelperFactory(module);
  }

  public static ThreatsDatabaseHelper proxyProvideThreatsDatabaseHelper(DataModule instance) {
    // Unlike get(), this path performs no null check on the module's return value.
    return instance.provideThreatsDatabaseHelper();
  }
}
