/*
 * Exposes StorageModule.provideIQuarantineStorage to Dagger as a Factory<IQuarantineStorage>.
 * get() reads the final module field, calls the module and throws on null; create wraps a module,
 * and the proxy invokes the module on a given instance.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.storage.IQuarantineStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideIQuarantineStorageFactory implements Factory<IQuarantineStorage> {
  private final StorageModule module;

  public StorageModule_ProvideIQuarantineStorageFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public IQuarantineStorage get() {
    // Each get() yields a new QuarantineStorage because the module method constructs one per call;
    // the null check throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideIQuarantineStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IQuarantineStorage> create(StorageModule module) {
    return new StorageModule_ProvideIQuarantineStorageFactory(module);
  }

  public static IQuarantineStorage proxyProvideIQuarantineStorage(StorageModule instance) {
    return instance.provideIQuarantineStorage();
  }
}
