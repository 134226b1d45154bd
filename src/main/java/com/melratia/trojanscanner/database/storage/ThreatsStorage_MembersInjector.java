/*
 * Assigns the apk and threats helper fields of a ThreatsStorage from Providers, either through
 * injectMembers for both or through one static setter per field. Writing package-private fields
 * directly requires it to live in ThreatsStorage's package.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreatsStorage_MembersInjector implements MembersInjector<ThreatsStorage> {
  private final Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider;

  private final Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider;

  /**
   * Stores the providers only; no helper is created until an injection runs.
   */
  public ThreatsStorage_MembersInjector(Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider,
      Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider) {
    this.mApkDatabaseHelperProvider = mApkDatabaseHelperProvider;
    this.mThreatsDatabaseHelperProvider = mThreatsDatabaseHelperProvider;
  }

  public static MembersInjector<ThreatsStorage> create(
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider,
      Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider) {
    return new ThreatsStorage_MembersInjector(mApkDatabaseHelperProvider, mThreatsDatabaseHelperProvider);
  }

  @Override
  public void injectMembers(ThreatsStorage instance) {
    // A null target throws before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the apk helper first, then the threats helper; both providers are asked again on every
    // call.
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
    instance.mThreatsDatabaseHelper = mThreatsDatabaseHelperProvider.get();
  }

  /**
   * These setters skip the null check, so a null instance fails on the field write, and each
   * leaves the other field unchanged.
   */
  public static void injectMApkDatabaseHelper(ThreatsStorage instance,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
  }

  public static void injectMThreatsDatabaseHelper(ThreatsStorage instance,
      Provider<ThreatsDatabaseHelper> mThreatsDatabaseHelperProvider) {
    instance.mThreatsDatabaseHelper = mThreatsDatabaseHelperProvider.get();
  }
}
