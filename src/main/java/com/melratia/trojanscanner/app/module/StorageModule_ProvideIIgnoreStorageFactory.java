/*
 * Supplies IIgnoreStorage through a Factory backed by StorageModule.provideIIgnoreStorage. The
 * module is the factory's only state; get() calls it and checks for null, and the static proxy
 * calls the same method with no check.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.storage.IIgnoreStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideIIgnoreStorageFactory implements Factory<IIgnoreStorage> {
  private final StorageModule module;

  public StorageModule_ProvideIIgnoreStorageFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public IIgnoreStorage get() {
    // The module method builds a fresh IgnoreStorage on each call, so this factory itself never
    // reuses an instance.
    return Preconditions.checkNotNull(
        module.provideIIgnoreStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IIgnoreStorage> create(StorageModule module) {
    return new StorageModule_ProvideIIgnoreStorageFactory(module);
  }

  public static IIgnoreStorage proxyProvideIIgnoreStorage(StorageModule instance) {
    return instance.provideIIgnoreStorage();
  }
}
