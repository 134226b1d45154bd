/*
 * Adapts StorageModule.provideIApkStorage to a Factory<IApkStorage>. get() delegates to the stored
 * module and rejects null, while create and the static proxy build the factory or call the module
 * method directly.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.storage.IApkStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideIApkStorageFactory implements Factory<IApkStorage> {
  private final StorageModule module;

  public StorageModule_ProvideIApkStorageFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public IApkStorage get() {
    // The module returns a new ApkStorage each time, so repeated get() calls yield separate
    // objects.
    return Preconditions.checkNotNull(
        module.provideIApkStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IApkStorage> create(StorageModule module) {
    return new StorageModule_ProvideIApkStorageFactory(module);
  }

  public static IApkStorage proxyProvideIApkStorage(StorageModule instance) {
    return instance.provideIApkStorage();
  }
}
