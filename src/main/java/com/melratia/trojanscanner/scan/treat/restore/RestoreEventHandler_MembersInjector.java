/*
 * Assigns the three injected fields of a RestoreEventHandler from their Providers. The constructor
 * only keeps the providers, and create wraps the same construction as a factory. injectMembers
 * checks for a null target first, then sets apk storage, quarantine storage and the application
 * utility in that order, calling get() once for each. The three static helpers each set a single
 * field from a provider without the null check, for callers that inject fields one at a time.
 */
package com.melratia.trojanscanner.scan.treat.restore;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreEventHandler_MembersInjector
    implements MembersInjector<RestoreEventHandler> {
  private final Provider<IApkStorage> mApkStorageProvider;
  private final Provider<IQuarantineStorage> mQuarantineStorageProvider;
  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  public RestoreEventHandler_MembersInjector(
      Provider<IApkStorage> mApkStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    this.mApkStorageProvider = mApkStorageProvider;
    this.mQuarantineStorageProvider = mQuarantineStorageProvider;
    this.mApplicationUtilProvider = mApplicationUtilProvider;
  }

  public static MembersInjector<RestoreEventHandler> create(
      Provider<IApkStorage> mApkStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    return new RestoreEventHandler_MembersInjector(
        mApkStorageProvider, mQuarantineStorageProvider, mApplicationUtilProvider);
  }

  @Override
  public void injectMembers(RestoreEventHandler instance) {
    // Throwing here gives a clear message instead of a bare NullPointerException from the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApkStorage = mApkStorageProvider.get();
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  /**
   * Works like injectMembers for one field, but a null instance fails with a NullPointerException
   * that has no message, thrown on the assignment.
   */
  public static void injectMApkStorage(
      RestoreEventHandler instance, Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }

  public static void injectMQuarantineStorage(
      RestoreEventHandler instance, Provider<IQuarantineStorage> mQuarantineStorageProvider) {
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
  }

  public static void injectMApplicationUtil(
      RestoreEventHandler instance, Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }
}
