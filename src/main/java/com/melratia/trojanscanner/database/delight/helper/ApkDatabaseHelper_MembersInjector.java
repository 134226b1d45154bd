/*
 * Fills the mOpenHelper field of an already constructed ApkDatabaseHelper with a
 * DelightfulOpenHelper taken from the supplied Provider, so the helper gets its database access
 * after creation rather than through its constructor.
 */
package com.melratia.trojanscanner.database.delight.helper;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApkDatabaseHelper_MembersInjector
    implements MembersInjector<ApkDatabaseHelper> {
  private final Provider<DelightfulOpenHelper> mOpenHelperProvider;

  public ApkDatabaseHelper_MembersInjector(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    this.mOpenHelperProvider = mOpenHelperProvider;
  }

  public static MembersInjector<ApkDatabaseHelper> create(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    return new ApkDatabaseHelper_MembersInjector(mOpenHelperProvider);
  }

  @Override
  public void injectMembers(ApkDatabaseHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() runs on each injection; whether instances are shared depends on the Provider
    // passed in.
    instance.mOpenHelper = mOpenHelperProvider.get();
  }

  /**
   * Static form for callers that set only this field; it skips the null check.
   */
  public static void injectMOpenHelper(ApkDatabaseHelper instance,
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    instance.mOpenHelper = mOpenHelperProvider.get();
  }
}
