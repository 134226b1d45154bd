/*
 * Sets the mOpenHelper field of a SignaturesDatabaseHelper from a Provider of
 * DelightfulOpenHelper, so the object can be constructed first and wired to the database
 * afterwards; the injector itself holds only the Provider and keeps no other state.
 */
package com.melratia.trojanscanner.database.delight.helper;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignaturesDatabaseHelper_MembersInjector
    implements MembersInjector<SignaturesDatabaseHelper> {
  private final Provider<DelightfulOpenHelper> mOpenHelperProvider;

  public SignaturesDatabaseHelper_MembersInjector(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    this.mOpenHelperProvider = mOpenHelperProvider;
  }

  public static MembersInjector<SignaturesDatabaseHelper> create(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    return new SignaturesDatabaseHelper_MembersInjector(mOpenHelperProvider);
  }

  @Override
  public void injectMembers(SignaturesDatabaseHelper instance) {
    // Guards against a null target with a clear message; the static injectMOpenHelper has no such
    // guard.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOpenHelper = mOpenHelperProvider.get();
  }

  public static void injectMOpenHelper(SignaturesDatabaseHelper instance,
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    instance.mOpenHelper = mOpenHelperProvider.get();
  }
}
