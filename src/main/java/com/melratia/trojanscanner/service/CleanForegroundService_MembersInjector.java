/*
 * Sets CleanForegroundService's package-private @Inject Processor field from a Dagger provider.
 * create wraps the provider, injectMembers checks for null and assigns the field, and
 * injectMProcessor assigns it directly for a given instance.
 */
package com.melratia.trojanscanner.service;

import com.melratia.trojanscanner.processor.Processor;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CleanForegroundService_MembersInjector implements MembersInjector<CleanForegroundService> {
  private final Provider<Processor> mProcessorProvider;

  public CleanForegroundService_MembersInjector(Provider<Processor> mProcessorProvider) {
    this.mProcessorProvider = mProcessorProvider;
  }

  public static MembersInjector<CleanForegroundService> create(
      Provider<Processor> mProcessorProvider) {
    return new CleanForegroundService_MembersInjector(mProcessorProvider);
  }

  @Override
  public void injectMembers(CleanForegroundService instance) {
    // A null target is rejected before the provider is asked for a Processor.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mProcessor = mProcessorProvider.get();
  }

  public static void injectMProcessor(CleanForegroundService instance,
      Provider<Processor> mProcessorProvider) {
    instance.mProcessor = mProcessorProvider.get();
  }
}
