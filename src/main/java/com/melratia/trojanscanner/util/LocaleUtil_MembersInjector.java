/*
 * Assigns LocaleUtil's settingsInfoSharedPreferences field from a Provider, as a Dagger
 * MembersInjector. create wraps the provider once, and injectMembers then calls get() on it each
 * time it injects, throwing a NullPointerException with a message when the target is null. The
 * static helper does the same field write, but with a provider passed in on each call.
 */
package com.melratia.trojanscanner.util;

import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocaleUtil_MembersInjector implements MembersInjector<LocaleUtil> {
  private final Provider<SettingsInfoSharedPreferences> settingsInfoSharedPreferencesProvider;

  public LocaleUtil_MembersInjector(
      Provider<SettingsInfoSharedPreferences> settingsInfoSharedPreferencesProvider) {
    this.settingsInfoSharedPreferencesProvider = settingsInfoSharedPreferencesProvider;
  }

  public static MembersInjector<LocaleUtil> create(
      Provider<SettingsInfoSharedPreferences> settingsInfoSharedPreferencesProvider) {
    return new LocaleUtil_MembersInjector(settingsInfoSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LocaleUtil instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settingsInfoSharedPreferences = settingsInfoSharedPreferencesProvider.get();
  }

  public static void injectSettingsInfoSharedPreferences(LocaleUtil instance,
      Provider<SettingsInfoSharedPreferences> settingsInfoSharedPreferencesProvider) {
    // This path has no null check, so a null instance fails on the field write itself.
    instance.settingsInfoSharedPreferences = settingsInfoSharedPreferencesProvider.get();
  }
}
