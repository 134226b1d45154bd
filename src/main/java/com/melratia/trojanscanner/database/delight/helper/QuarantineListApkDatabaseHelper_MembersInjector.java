/*
 * Supplies a QuarantineListApkDatabaseHelper with its database access: the Provider given to
 * create() or the constructor is held unused until injectMembers or the static injectMOpenHelper
 * pulls one DelightfulOpenHelper from it and stores it in the target's mOpenHelper field.
 */
package com.melratia.trojanscanner.database.delight.helper;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuarantineListApkDatabaseHelper_MembersInjector
    implements MembersInjector<QuarantineListApkDatabaseHelper> {
  /**
   * Held for the injector's lifetime; get() is called once per injection.
   */
  private final Provider<DelightfulOpenHelper> mOpenHelperProvider;

  public QuarantineListApkDatabaseHelper_MembersInjector(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    this.mOpenHelperProvider = mOpenHelperProvider;
  }

  public static MembersInjector<QuarantineListApkDatabaseHelper> create(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    return new QuarantineListApkDatabaseHelper_MembersInjector(mOpenHelperProvider);
  }

  @Override
  public void injectMembers(QuarantineListApkDatabaseHelper instance) {
    // Rejects a null target explicitly instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOpenHelper = mOpenHelperProvider.get();
  }

  public static void injectMOpenHelper(QuarantineListApkDatabaseHelper instance,
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    instance.mOpenHelper = mOpenHelperProvider.get();
  }
}
