/*
 * Gives an AsyncApkSearcher its APK storage through Dagger's MembersInjector interface, holding a
 * single provider and calling it once per injection.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity.AsyncApkSearcher;
import com.melratia.trojanscanner.database.storage.IApkStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddApkToIgnoreListActivity_AsyncApkSearcher_MembersInjector implements MembersInjector<AsyncApkSearcher> {
  private final Provider<IApkStorage> mApkStorageProvider;

  public AddApkToIgnoreListActivity_AsyncApkSearcher_MembersInjector(
      Provider<IApkStorage> mApkStorageProvider) {
    this.mApkStorageProvider = mApkStorageProvider;
  }

  public static MembersInjector<AsyncApkSearcher> create(
      Provider<IApkStorage> mApkStorageProvider) {
    return new AddApkToIgnoreListActivity_AsyncApkSearcher_MembersInjector(mApkStorageProvider);
  }

  @Override
  public void injectMembers(AsyncApkSearcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The write reaches into the nested class from another top-level class, so mApkStorage must
    // not be private or this assignment no longer compiles.
    instance.mApkStorage = mApkStorageProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check: a null instance only fails with
   * NullPointerException after the provider's get() has already run.
   */
  public static void injectMApkStorage(AsyncApkSearcher instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }
}
