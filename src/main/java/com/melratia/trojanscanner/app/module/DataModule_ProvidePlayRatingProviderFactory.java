/*
 * Wraps DataModule.providePlayRatingProvider in Dagger's Factory interface so a component can ask
 * for a PlayRatingProvider. get() calls the wrapped module and rejects null, while create builds
 * the factory and the proxy method calls the module directly.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.rating.PlayRatingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidePlayRatingProviderFactory implements Factory<PlayRatingProvider> {
  private final DataModule module;

  public DataModule_ProvidePlayRatingProviderFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public PlayRatingProvider get() {
    // Nothing is cached here, so every get() reaches the module again; a null result throws
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providePlayRatingProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayRatingProvider> create(DataModule module) {
    return new DataModule_ProvidePlayRatingProviderFactory(module);
  }

  public static PlayRatingProvider proxyProvidePlayRatingProvider(DataModule instance) {
    return instance.providePlayRatingProvider();
  }
}
