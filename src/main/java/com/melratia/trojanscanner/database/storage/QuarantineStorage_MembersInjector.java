/*
 * Fills the three database helper fields of a QuarantineStorage from Providers, either all at once
 * through injectMembers or one at a time through the static setters. It writes the package-private
 * fields directly, so it must stay in the same package as QuarantineStorage.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.QuarantineListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuarantineStorage_MembersInjector implements MembersInjector<QuarantineStorage> {
  /**
   * The three providers are stored, not called, so building the injector creates no helper.
   */
  private final Provider<QuarantineListApkDatabaseHelper> mQuarantineListApkDatabaseHelperProvider;

  private final Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider;

  private final Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider;

  /**
   * Takes its arguments in the order quarantine, threats, apk, the same order the create factory
   * uses; swapping two providers of different types would not compile.
   */
  public QuarantineStorage_MembersInjector(
      Provider<QuarantineListApkDatabaseHelper> mQuarantineListApkDatabaseHelperProvider,
      Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    this.mQuarantineListApkDatabaseHelperProvider = mQuarantineListApkDatabaseHelperProvider;
    this.mThreatsDatabaseHelperProvider = mThreatsDatabaseHelperProvider;
    this.mApkDatabaseHelperProvider = mApkDatabaseHelperProvider;
  }

  public static MembersInjector<QuarantineStorage> create(
      Provider<QuarantineListApkDatabaseHelper> mQuarantineListApkDatabaseHelperProvider,
      Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    return new QuarantineStorage_MembersInjector(mQuarantineListApkDatabaseHelperProvider, mThreatsDatabaseHelperProvider, mApkDatabaseHelperProvider);
  }

  @Override
  public void injectMembers(QuarantineStorage instance) {
    // Null is rejected before any provider is called, so no helper is fetched for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns in the order quarantine, threats, apk. Each injection calls get on all three
    // providers afresh, so whether two storages share a helper depends only on what the providers
    // return.
    instance.mQuarantineListApkDatabaseHelper = mQuarantineListApkDatabaseHelperProvider.get();
    instance.mThreatsDatabaseHelper = mThreatsDatabaseHelperProvider.get();
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
  }

  /**
   * Each static setter fetches and assigns only its own field and leaves the other two untouched;
   * none checks for a null instance, so a null instance fails on the field write.
   */
  public static void injectMQuarantineListApkDatabaseHelper(QuarantineStorage instance,
      Provider<QuarantineListApkDatabaseHelper> mQuarantineListApkDatabaseHelperProvider) {
    instance.mQuarantineListApkDatabaseHelper = mQuarantineListApkDatabaseHelperProvider.get();
  }

  public static void injectMThreatsDatabaseHelper(QuarantineStorage instance,
      Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider) {
    instance.mThreatsDatabaseHelper = mThreatsDatabaseHelperProvider.get();
  }

  public static void injectMApkDatabaseHelper(QuarantineStorage instance,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
  }
}
