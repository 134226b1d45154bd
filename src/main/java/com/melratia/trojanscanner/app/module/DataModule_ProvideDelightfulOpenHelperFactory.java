/*
 * Adapts DataModule's provider method to Dagger's Factory interface, so the object graph can ask
 * for a DelightfulOpenHelper on demand through get() or build the factory through create().
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideDelightfulOpenHelperFactory
    implements Factory<DelightfulOpenHelper> {
  private final DataModule module;

  public DataModule_ProvideDelightfulOpenHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DelightfulOpenHelper get() {
    // Calls the module on every get(); a null result throws here instead of reaching an injected
    // field, unlike the static proxy below, which skips that check.
    return Preconditions.checkNotNull(module.provideDelightfulOpenHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DelightfulOpenHelper> create(DataModule module) {
    return new DataModule_ProvideDelightfulOpenHelperFactory(module);
  }

  /** Proxies {@link DataModule#provideDelightfulOpenHelper()}. */
  public static DelightfulOpenHelper proxyProvideDelightfulOpenHelper(DataModule instance) {
    return instance.provideDelightfulOpenHelper();
  }
}
