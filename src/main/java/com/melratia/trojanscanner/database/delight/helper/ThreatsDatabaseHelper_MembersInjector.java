/*
 * Wires a ThreatsDatabaseHelper to the database by assigning a DelightfulOpenHelper obtained from
 * the held Provider to its mOpenHelper field, either through the MembersInjector contract with a
 * null check or through the static injectMOpenHelper for direct calls.
 */
package com.melratia.trojanscanner.database.delight.helper;

import com.melratia.trojanscanner.database.delight.DelightfulOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreatsDatabaseHelper_MembersInjector
    implements MembersInjector<ThreatsDatabaseHelper> {
  private final Provider<DelightfulOpenHelper> mOpenHelperProvider;

  public ThreatsDatabaseHelper_MembersInjector(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    this.mOpenHelperProvider = mOpenHelperProvider;
  }

  public static MembersInjector<ThreatsDatabaseHelper> create(
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    return new ThreatsDatabaseHelper_MembersInjector(mOpenHelperProvider);
  }

  @Override
  public void injectMembers(ThreatsDatabaseHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Provider decides whether each call yields the same helper or a new one.
    instance.mOpenHelper = mOpenHelperProvider.get();
  }

  public static void injectMOpenHelper(ThreatsDatabaseHelper instance,
      Provider<DelightfulOpenHelper> mOpenHelperProvider) {
    instance.mOpenHelper = mOpenHelperProvider.get();
  }
}
