/*
 * Fills the two preference fields of an App instance from Dagger providers. injectMembers sets
 * both at once, while each static helper sets one field. Each call asks its provider again, so
 * whether the same object comes back depends on how that provider is scoped.
 */
package com.melratia.trojanscanner.app;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider;

  public App_MembersInjector(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider) {
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mSettingsPreferencesProvider = mSettingsPreferencesProvider;
  }

  public static MembersInjector<App> create(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider) {
    return new App_MembersInjector(mAppSharedPreferencesProvider, mSettingsPreferencesProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Rejects null with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay visible from this package and must not be
    // private.
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mSettingsPreferences = mSettingsPreferencesProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do no null check; a null instance fails on the
   * field write.
   */
  public static void injectMAppSharedPreferences(
      App instance, Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMSettingsPreferences(
      App instance, Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider) {
    instance.mSettingsPreferences = mSettingsPreferencesProvider.get();
  }
}
