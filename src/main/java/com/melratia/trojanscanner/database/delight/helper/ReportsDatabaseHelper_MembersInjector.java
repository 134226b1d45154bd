/*
 * Injects a DelightfulOpenHelper into the mOpenHelper field of a ReportsDatabaseHelper built
 * elsewhere, drawing it from the Provider fixed at creation; injectMembers and the static
 * injectMOpenHelper do the same write, the first only after checking the target for null.
 */
package com.melratia.trojanscanner.database.delight.helper;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportsDatabaseHelper_MembersInjector
    implements MembersInjector<ReportsDatabaseHelper> {
  private final Provider<DelightfulOpenHelper> mOpenHelperProvider;

  public ReportsDatabaseHelper_MembersInjector(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    this.mOpenHelperProvider = mOpenHelperProvider;
  }

  public static MembersInjector<ReportsDatabaseHelper> create(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    return new ReportsDatabaseHelper_MembersInjector(mOpenHelperProvider);
  }

  @Override
  public void injectMembers(ReportsDatabaseHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any helper already in the field with the Provider's current result.
    instance.mOpenHelper = mOpenHelperProvider.get();
  }

  public static void injectMOpenHelper(ReportsDatabaseHelper instance,
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    instance.mOpenHelper = mOpenHelperProvider.get();
  }
}
