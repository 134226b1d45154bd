/*
 * Fills the three dependency fields of a SettingsActivity from javax.inject Providers. The
 * constructor or create stores the providers in final fields. Each injectMembers call then asks
 * every provider for one value and writes it straight into the activity's fields, so those fields
 * cannot be private. The static inject methods each set a single field from a provider the caller
 * passes in.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public SettingsActivity_MembersInjector(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mSettingsSharedPreferencesProvider = mSettingsSharedPreferencesProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new SettingsActivity_MembersInjector(mAppSharedPreferencesProvider, mSettingsSharedPreferencesProvider, mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The null check runs before any provider is called, so a null target leaves every provider
    // untouched and no field half-set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order. If a get() throws, the fields before it stay set and
    // the later ones keep their old values.
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mSettingsSharedPreferences = mSettingsSharedPreferencesProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  /**
   * Unlike injectMembers, there is no explicit null check here. With a null instance, get() still
   * runs first, and then the field write throws NullPointerException.
   */
  public static void injectMAppSharedPreferences(SettingsActivity instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMSettingsSharedPreferences(SettingsActivity instance,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider) {
    instance.mSettingsSharedPreferences = mSettingsSharedPreferencesProvider.get();
  }

  public static void injectMISoundEffects(SettingsActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
