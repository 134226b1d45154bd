/*
 * Completes an IgnoreListApkDatabaseHelper after construction by writing a DelightfulOpenHelper
 * from the stored Provider into its mOpenHelper field; create() and the constructor only keep the
 * Provider, and nothing is read from it until injectMembers runs.
 */
package com.melratia.trojanscanner.database.delight.helper;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IgnoreListApkDatabaseHelper_MembersInjector
    implements MembersInjector<IgnoreListApkDatabaseHelper> {
  private final Provider<DelightfulOpenHelper> mOpenHelperProvider;

  public IgnoreListApkDatabaseHelper_MembersInjector(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    this.mOpenHelperProvider = mOpenHelperProvider;
  }

  public static MembersInjector<IgnoreListApkDatabaseHelper> create(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    return new IgnoreListApkDatabaseHelper_MembersInjector(mOpenHelperProvider);
  }

  @Override
  public void injectMembers(IgnoreListApkDatabaseHelper instance) {
    // A null target fails fast with a NullPointerException before the Provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOpenHelper = mOpenHelperProvider.get();
  }

  /**
   * Sets the same field without a null check, so a null instance throws on the field write
   * instead.
   */
  public static void injectMOpenHelper(IgnoreListApkDatabaseHelper instance,
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    instance.mOpenHelper = mOpenHelperProvider.get();
  }
}
