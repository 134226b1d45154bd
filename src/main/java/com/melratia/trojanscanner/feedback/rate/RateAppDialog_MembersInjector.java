/*
 * Sets the AppSharedPreferences and Context fields of a RateAppDialog from stored providers, as a
 * Dagger MembersInjector, preferences first and then Context, with one get call each.
 */
package com.melratia.trojanscanner.feedback.rate;

import android.content.Context;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateAppDialog_MembersInjector implements MembersInjector<RateAppDialog> {
  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<Context> mContextProvider;

  public RateAppDialog_MembersInjector(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<Context> mContextProvider) {
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Static factory equal to the constructor; the providers are kept and only called during
   * injection.
   */
  public static MembersInjector<RateAppDialog> create(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<Context> mContextProvider) {
    return new RateAppDialog_MembersInjector(mAppSharedPreferencesProvider, mContextProvider);
  }

  @Override
  public void injectMembers(RateAppDialog instance) {
    // A null dialog is rejected with a NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * Single-field helpers skip the null check, so a null instance fails at the field write instead.
   */
  public static void injectMAppSharedPreferences(RateAppDialog instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMContext(RateAppDialog instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
