/*
 * Fills Reporter's two injected fields from providers: injectMembers reads each provider once per
 * call and writes the result straight into Reporter's package-visible fields, which is why this
 * class sits in Reporter's package. The static helpers do the same for a single field.
 */
package com.melratia.trojanscanner.report;

import com.melratia.trojanscanner.database.storage.IReportsStorage;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Reporter_MembersInjector implements MembersInjector<Reporter> {
  private final Provider<IReportsStorage> mReportsStorageProvider;

  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  public Reporter_MembersInjector(
      Provider<IReportsStorage> mReportsStorageProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    this.mReportsStorageProvider = mReportsStorageProvider;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
  }

  public static MembersInjector<Reporter> create(
      Provider<IReportsStorage> mReportsStorageProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    return new Reporter_MembersInjector(mReportsStorageProvider, mAppSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(Reporter instance) {
    // A null target is rejected before any provider is read, so no provider is called in that
    // case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mReportsStorage = mReportsStorageProvider.get();
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check; a null instance fails on the field write.
   */
  public static void injectMReportsStorage(
      Reporter instance, Provider<IReportsStorage> mReportsStorageProvider) {
    instance.mReportsStorage = mReportsStorageProvider.get();
  }

  public static void injectMAppSharedPreferences(
      Reporter instance, Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }
}
