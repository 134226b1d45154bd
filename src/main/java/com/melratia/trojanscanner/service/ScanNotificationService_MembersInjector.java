/*
 * Sets ScanNotificationService's three package-private @Inject fields from Dagger providers: the
 * Processor, the ScanProgressNotificationManager and the signatures manager. create and the
 * constructor keep the providers, and injectMembers null-checks the target and then fills all
 * three fields in declaration order. Each static helper fills one field from a given provider and
 * leaves the others as they are.
 */
package com.melratia.trojanscanner.service;

import com.melratia.trojanscanner.processor.Processor;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScanNotificationService_MembersInjector implements MembersInjector<ScanNotificationService> {
  private final Provider<Processor> mProcessorProvider;

  private final Provider<ScanProgressNotificationManager> mNotificationManagerProvider;

  private final Provider<ISignaturesManager> mSignaturesManagerProvider;

  // The providers are held, not resolved, so no dependency is built until injection.
  public ScanNotificationService_MembersInjector(Provider<Processor> mProcessorProvider,
      Provider<ScanProgressNotificationManager> mNotificationManagerProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    this.mProcessorProvider = mProcessorProvider;
    this.mNotificationManagerProvider = mNotificationManagerProvider;
    this.mSignaturesManagerProvider = mSignaturesManagerProvider;
  }

  public static MembersInjector<ScanNotificationService> create(
      Provider<Processor> mProcessorProvider,
      Provider<ScanProgressNotificationManager> mNotificationManagerProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    return new ScanNotificationService_MembersInjector(mProcessorProvider, mNotificationManagerProvider, mSignaturesManagerProvider);
  }

  @Override
  public void injectMembers(ScanNotificationService instance) {
    if (instance == null) {
      // This check comes before any provider runs, so a null target builds nothing.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are filled one after another; if a provider throws, the fields before it are
    // already set.
    instance.mProcessor = mProcessorProvider.get();
    instance.mNotificationManager = mNotificationManagerProvider.get();
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }

  // Each static helper assigns a single field without creating an injector.
  public static void injectMProcessor(ScanNotificationService instance,
      Provider<Processor> mProcessorProvider) {
    instance.mProcessor = mProcessorProvider.get();
  }

  public static void injectMNotificationManager(ScanNotificationService instance,
      Provider<ScanProgressNotificationManager> mNotificationManagerProvider) {
    instance.mNotificationManager = mNotificationManagerProvider.get();
  }

  public static void injectMSignaturesManager(ScanNotificationService instance,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }
}
