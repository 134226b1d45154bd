/*
 * Builds IReportsStorage through StorageModule.provideIReportsStorage, the one storage binding
 * that needs another dependency. The factory keeps the module and a Provider<Context>; each get()
 * first pulls a Context from the provider and then passes it to the module. The static proxy takes
 * a Context directly, skipping both the provider and the null check.
 */
package com.melratia.trojanscanner.app.module;

import android.content.Context;

import com.melratia.trojanscanner.database.storage.IReportsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideIReportsStorageFactory implements Factory<IReportsStorage> {
  private final StorageModule module;
  /**
   * The provider is resolved only inside get(), not in the constructor, so the Context is looked
   * up at the moment a storage is requested.
   */
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideIReportsStorageFactory(
      StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IReportsStorage get() {
    // The order matters: contextProvider.get() runs before the module call, and a new
    // ReportsStorage is built around that Context each time; null from the module throws.
    return Preconditions.checkNotNull(
        module.provideIReportsStorage(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IReportsStorage> create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvideIReportsStorageFactory(module, contextProvider);
  }

  /**
   * The caller supplies the Context itself, and the result is returned without the null check done
   * in get().
   */
  public static IReportsStorage proxyProvideIReportsStorage(StorageModule instance, Context context) {
    return instance.provideIReportsStorage(context);
  }
}
