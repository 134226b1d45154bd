/*
 * Fills the mUnsentLogsDatabaseHelper field of an UnsentLogStorage from a Provider of
 * UnsentLogDatabaseHelper. There are two routes: an injector made by create, whose injectMembers
 * uses the stored provider, or the static helper, which takes the provider as an argument. Each
 * injection calls the provider's get exactly once, so whether two storages share one helper
 * depends on what that provider returns.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.database.delight.helper.UnsentLogDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnsentLogStorage_MembersInjector implements MembersInjector<UnsentLogStorage> {
  private final Provider<UnsentLogDatabaseHelper> mUnsentLogsDatabaseHelperProvider;

  public UnsentLogStorage_MembersInjector(
      Provider<UnsentLogDatabaseHelper> mUnsentLogsDatabaseHelperProvider) {
    this.mUnsentLogsDatabaseHelperProvider = mUnsentLogsDatabaseHelperProvider;
  }

  public static MembersInjector<UnsentLogStorage> create(
      Provider<UnsentLogDatabaseHelper> mUnsentLogsDatabaseHelperProvider) {
    return new UnsentLogStorage_MembersInjector(mUnsentLogsDatabaseHelperProvider);
  }

  @Override
  public void injectMembers(UnsentLogStorage instance) {
    // A null target fails at once with a message that names the cause, before the provider is
    // asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUnsentLogsDatabaseHelper = mUnsentLogsDatabaseHelperProvider.get();
  }

  public static void injectMUnsentLogsDatabaseHelper(
      UnsentLogStorage instance, Provider<UnsentLogDatabaseHelper> mUnsentLogsDatabaseHelper) {
    // Does the same field write as injectMembers but needs no injector instance; the caller passes
    // the provider on each call.
    instance.mUnsentLogsDatabaseHelper = mUnsentLogsDatabaseHelper.get();
  }
}
