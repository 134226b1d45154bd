/*
 * Gives Dagger a Factory<IThreatsStorage> backed by StorageModule.provideIThreatsStorage. The
 * final module field set by the constructor is the only state; get() calls the module and checks
 * for null, and the proxy calls it unchecked.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.storage.IThreatsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideIThreatsStorageFactory implements Factory<IThreatsStorage> {
  private final StorageModule module;

  public StorageModule_ProvideIThreatsStorageFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public IThreatsStorage get() {
    // A new ThreatsStorage comes back from each call, and a null result is turned into a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideIThreatsStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IThreatsStorage> create(StorageModule module) {
    return new StorageModule_ProvideIThreatsStorageFactory(module);
  }

  public static IThreatsStorage proxyProvideIThreatsStorage(StorageModule instance) {
    return instance.provideIThreatsStorage();
  }
}
