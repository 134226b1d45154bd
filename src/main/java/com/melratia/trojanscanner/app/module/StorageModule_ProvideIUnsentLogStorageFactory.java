/*
 * Adapts StorageModule.provideIUnsentLogStorage to Dagger's Factory interface for
 * IUnsentLogStorage. get() calls the module held in its final field and throws on null; create and
 * the static proxy build the factory or call the module method directly.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.storage.IUnsentLogStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideIUnsentLogStorageFactory implements Factory<IUnsentLogStorage> {
  private final StorageModule module;

  public StorageModule_ProvideIUnsentLogStorageFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public IUnsentLogStorage get() {
    // The module builds a new UnsentLogStorage on each call, so every get() here returns a
    // separate instance.
    return Preconditions.checkNotNull(
        module.provideIUnsentLogStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUnsentLogStorage> create(StorageModule module) {
    return new StorageModule_ProvideIUnsentLogStorageFactory(module);
  }

  public static IUnsentLogStorage proxyProvideIUnsentLogStorage(StorageModule instance) {
    return instance.provideIUnsentLogStorage();
  }
}
