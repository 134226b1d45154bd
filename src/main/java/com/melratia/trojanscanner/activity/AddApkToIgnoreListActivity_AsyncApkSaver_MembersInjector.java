/*
 * Supplies an AsyncApkSaver, a type nested in AddApkToIgnoreListActivity, with its APK storage and
 * ignore-list storage. Both providers are captured at construction. injectMembers pulls one value
 * from each and writes them straight into the saver's fields. The two static methods each set one
 * field from a provider passed in by the caller.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity.AsyncApkSaver;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IIgnoreStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddApkToIgnoreListActivity_AsyncApkSaver_MembersInjector implements MembersInjector<AsyncApkSaver> {
  private final Provider<IApkStorage> mApkStorageProvider;

  private final Provider<IIgnoreStorage> mIgnoreStorageProvider;

  public AddApkToIgnoreListActivity_AsyncApkSaver_MembersInjector(
      Provider<IApkStorage> mApkStorageProvider, Provider<IIgnoreStorage> mIgnoreStorageProvider) {
    this.mApkStorageProvider = mApkStorageProvider;
    this.mIgnoreStorageProvider = mIgnoreStorageProvider;
  }

  public static MembersInjector<AsyncApkSaver> create(
      Provider<IApkStorage> mApkStorageProvider, Provider<IIgnoreStorage> mIgnoreStorageProvider) {
    return new AddApkToIgnoreListActivity_AsyncApkSaver_MembersInjector(mApkStorageProvider, mIgnoreStorageProvider);
  }

  @Override
  public void injectMembers(AsyncApkSaver instance) {
    // Rejecting null here means neither provider is asked for a value when there is nothing to
    // inject into.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // APK storage is set before ignore storage; if the first provider throws, the second field is
    // left as it was.
    instance.mApkStorage = mApkStorageProvider.get();
    instance.mIgnoreStorage = mIgnoreStorageProvider.get();
  }

  public static void injectMApkStorage(AsyncApkSaver instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }

  public static void injectMIgnoreStorage(AsyncApkSaver instance,
      Provider<IIgnoreStorage> mIgnoreStorageProvider) {
    instance.mIgnoreStorage = mIgnoreStorageProvider.get();
  }
}
