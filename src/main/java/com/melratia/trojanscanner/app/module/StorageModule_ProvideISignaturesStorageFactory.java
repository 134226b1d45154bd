/*
 * Wraps StorageModule.provideISignaturesStorage as a Factory<ISignaturesStorage>. get() delegates
 * to the held module and fails on null, create builds a factory around a module, and the static
 * proxy calls the module method directly.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.storage.ISignaturesStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideISignaturesStorageFactory implements Factory<ISignaturesStorage> {
  private final StorageModule module;

  public StorageModule_ProvideISignaturesStorageFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public ISignaturesStorage get() {
    // SignaturesStorage is constructed anew by the module on each call, so get() never returns the
    // same object twice.
    return Preconditions.checkNotNull(
        module.provideISignaturesStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISignaturesStorage> create(StorageModule module) {
    return new StorageModule_ProvideISignaturesStorageFactory(module);
  }

  public static ISignaturesStorage proxyProvideISignaturesStorage(StorageModule instance) {
    return instance.provideISignaturesStorage();
  }
}
