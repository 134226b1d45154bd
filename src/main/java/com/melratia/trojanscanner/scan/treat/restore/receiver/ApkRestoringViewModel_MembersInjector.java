/*
 * Sets the two package-private @Inject storage fields of ApkRestoringViewModel from Dagger
 * providers; it sits in the same package so it can write those fields. create wraps the providers,
 * and injectMembers rejects null and then fills both fields. Each static helper fills one field
 * straight from a provider.
 */
package com.melratia.trojanscanner.scan.treat.restore.receiver;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApkRestoringViewModel_MembersInjector implements MembersInjector<ApkRestoringViewModel> {
  private final Provider<IApkStorage> mApkStorageProvider;

  private final Provider<IQuarantineStorage> mQuarantineStorageProvider;

  public ApkRestoringViewModel_MembersInjector(Provider<IApkStorage> mApkStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider) {
    this.mApkStorageProvider = mApkStorageProvider;
    this.mQuarantineStorageProvider = mQuarantineStorageProvider;
  }

  public static MembersInjector<ApkRestoringViewModel> create(
      Provider<IApkStorage> mApkStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider) {
    return new ApkRestoringViewModel_MembersInjector(mApkStorageProvider, mQuarantineStorageProvider);
  }

  @Override
  public void injectMembers(ApkRestoringViewModel instance) {
    // This fails before any provider is called, so a null target leaves the providers untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() returns whatever the binding's scope gives, either a shared or a fresh instance.
    instance.mApkStorage = mApkStorageProvider.get();
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
  }

  public static void injectMApkStorage(ApkRestoringViewModel instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }

  public static void injectMQuarantineStorage(ApkRestoringViewModel instance,
      Provider<IQuarantineStorage> mQuarantineStorageProvider) {
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
  }
}
