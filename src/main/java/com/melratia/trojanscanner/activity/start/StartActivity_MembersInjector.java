/*
 * Dagger members injector that fills the settings preferences and processor fields of a
 * StartActivity from two providers. injectMembers sets both fields in one call, while the static
 * helpers set one field each from a provider passed in. Each call asks its provider anew, so
 * whether the activity gets a shared or a fresh object depends on how that provider is bound.
 */
package com.melratia.trojanscanner.activity.start;

import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.processor.Processor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider;

  private final Provider<Processor> mProcessorProvider;

  public StartActivity_MembersInjector(
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider,
      Provider<Processor> mProcessorProvider) {
    this.mSettingsPreferencesProvider = mSettingsPreferencesProvider;
    this.mProcessorProvider = mProcessorProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider,
      Provider<Processor> mProcessorProvider) {
    return new StartActivity_MembersInjector(mSettingsPreferencesProvider, mProcessorProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null target fails fast with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSettingsPreferences = mSettingsPreferencesProvider.get();
    instance.mProcessor = mProcessorProvider.get();
  }

  public static void injectMSettingsPreferences(StartActivity instance,
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider) {
    instance.mSettingsPreferences = mSettingsPreferencesProvider.get();
  }

  public static void injectMProcessor(StartActivity instance,
      Provider<Processor> mProcessorProvider) {
    instance.mProcessor = mProcessorProvider.get();
  }
}
