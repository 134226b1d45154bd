/*
 * Lets an UnsentLogDatabaseHelper receive its DelightfulOpenHelper after construction: the
 * Provider captured by create() or the constructor is asked once per injectMembers call, and the
 * result lands in the target's mOpenHelper field.
 */
package com.melratia.trojanscanner.database.delight.helper;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnsentLogDatabaseHelper_MembersInjector
    implements MembersInjector<UnsentLogDatabaseHelper> {
  private final Provider<DelightfulOpenHelper> mOpenHelperProvider;

  public UnsentLogDatabaseHelper_MembersInjector(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    this.mOpenHelperProvider = mOpenHelperProvider;
  }

  public static MembersInjector<UnsentLogDatabaseHelper> create(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    return new UnsentLogDatabaseHelper_MembersInjector(mOpenHelperProvider);
  }

  @Override
  public void injectMembers(UnsentLogDatabaseHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOpenHelper = mOpenHelperProvider.get();
  }

  public static void injectMOpenHelper(UnsentLogDatabaseHelper instance,
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    // Same assignment as injectMembers, but for a caller that supplies its own Provider each time
    // and with no null check on the target.
    instance.mOpenHelper = mOpenHelperProvider.get();
  }
}
