/*
 * Sets CleanIntentService's package-private @Inject Processor field from a Dagger provider.
 * injectMembers null-checks the target first, and the static injectMProcessor does the same
 * assignment for a given instance.
 */
package com.melratia.trojanscanner.service;

import com.melratia.trojanscanner.processor.Processor;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CleanIntentService_MembersInjector implements MembersInjector<CleanIntentService> {
  private final Provider<Processor> mProcessorProvider;

  public CleanIntentService_MembersInjector(Provider<Processor> mProcessorProvider) {
    this.mProcessorProvider = mProcessorProvider;
  }

  public static MembersInjector<CleanIntentService> create(Provider<Processor> mProcessorProvider) {
    return new CleanIntentService_MembersInjector(mProcessorProvider);
  }

  @Override
  public void injectMembers(CleanIntentService instance) {
    // Rejecting null here keeps the provider from being called when there is no target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mProcessor = mProcessorProvider.get();
  }

  public static void injectMProcessor(CleanIntentService instance,
      Provider<Processor> mProcessorProvider) {
    instance.mProcessor = mProcessorProvider.get();
  }
}
