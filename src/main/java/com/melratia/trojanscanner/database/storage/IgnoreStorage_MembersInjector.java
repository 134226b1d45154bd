/*
 * Assigns both database helpers of an IgnoreStorage from Providers, either through injectMembers
 * for the whole object or through one static setter per field. The fields are written directly,
 * which requires this class to share IgnoreStorage's package.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.IgnoreListApkDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IgnoreStorage_MembersInjector implements MembersInjector<IgnoreStorage> {
  private final Provider<IgnoreListApkDatabaseHelper> mIgnoreListApkDatabaseHelperProvider;

  private final Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider;

  /**
   * Only stores the providers; no helper is fetched until an injection runs.
   */
  public IgnoreStorage_MembersInjector(
      Provider<IgnoreListApkDatabaseHelper> mIgnoreListApkDatabaseHelperProvider,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    this.mIgnoreListApkDatabaseHelperProvider = mIgnoreListApkDatabaseHelperProvider;
    this.mApkDatabaseHelperProvider = mApkDatabaseHelperProvider;
  }

  public static MembersInjector<IgnoreStorage> create(
      Provider<IgnoreListApkDatabaseHelper> mIgnoreListApkDatabaseHelperProvider,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    return new IgnoreStorage_MembersInjector(mIgnoreListApkDatabaseHelperProvider, mApkDatabaseHelperProvider);
  }

  @Override
  public void injectMembers(IgnoreStorage instance) {
    // A null target fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the ignore-list helper before the apk helper; each injectMembers call asks both
    // providers again rather than reusing earlier results.
    instance.mIgnoreListApkDatabaseHelper = mIgnoreListApkDatabaseHelperProvider.get();
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
  }

  /**
   * Sets only this one field and leaves the other helper as it was; with no null check, a null
   * instance fails on the write.
   */
  public static void injectMIgnoreListApkDatabaseHelper(IgnoreStorage instance,
      Provider<IgnoreListApkDatabaseHelper> mIgnoreListApkDatabaseHelperProvider) {
    instance.mIgnoreListApkDatabaseHelper = mIgnoreListApkDatabaseHelperProvider.get();
  }

  /**
   * Likewise touches only mApkDatabaseHelper.
   */
  public static void injectMApkDatabaseHelper(IgnoreStorage instance,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
  }
}
