/*
 * Fills the helper field of an ApkStorage from a Provider, either through the MembersInjector
 * interface or through the static single-field setter. It writes the package-private field
 * directly, which requires it to share ApkStorage's package.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApkStorage_MembersInjector implements MembersInjector<ApkStorage> {
  private final Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider;

  public ApkStorage_MembersInjector(Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    this.mApkDatabaseHelperProvider = mApkDatabaseHelperProvider;
  }

  public static MembersInjector<ApkStorage> create(
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    return new ApkStorage_MembersInjector(mApkDatabaseHelperProvider);
  }

  @Override
  public void injectMembers(ApkStorage instance) {
    // Null is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so each instance receives whatever the provider returns at
    // that moment.
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
  }

  /**
   * Same assignment without the null check, so a null instance fails on the field write.
   */
  public static void injectMApkDatabaseHelper(ApkStorage instance,
      Provider<ApkDatabaseHelper> mApkDatabaseHelperProvider) {
    instance.mApkDatabaseHelper = mApkDatabaseHelperProvider.get();
  }
}
