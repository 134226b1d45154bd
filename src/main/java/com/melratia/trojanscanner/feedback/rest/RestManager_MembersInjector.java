/*
 * Sets the Context, AppSharedPreferences and IUnsentLogStorage fields of a RestManager from
 * providers held since construction, as a Dagger MembersInjector. Each field is filled by one get
 * call per provider, in the order Context, preferences, storage.
 */
package com.melratia.trojanscanner.feedback.rest;

import android.content.Context;

import com.melratia.trojanscanner.database.storage.IUnsentLogStorage;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestManager_MembersInjector implements MembersInjector<RestManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<IUnsentLogStorage> mUnsentLogStorageProvider;

  public RestManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<IUnsentLogStorage> mUnsentLogStorageProvider) {
    this.mContextProvider = mContextProvider;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mUnsentLogStorageProvider = mUnsentLogStorageProvider;
  }

  /**
   * Static factory matching the constructor; the providers are only stored here.
   */
  public static MembersInjector<RestManager> create(
      Provider<Context> mContextProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<IUnsentLogStorage> mUnsentLogStorageProvider) {
    return new RestManager_MembersInjector(mContextProvider, mAppSharedPreferencesProvider, mUnsentLogStorageProvider);
  }

  @Override
  public void injectMembers(RestManager instance) {
    // A null RestManager fails fast before any provider is called, so no field is set on a bad
    // call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    // The storage field must be set before sendLog or sendUnsentLogs runs, since both can reach it
    // without a null check.
    instance.mUnsentLogStorage = mUnsentLogStorageProvider.get();
  }

  /**
   * Per-field helpers take the provider directly and skip the null check, so a null instance fails
   * at the field write.
   */
  public static void injectMContext(RestManager instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMAppSharedPreferences(RestManager instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMUnsentLogStorage(RestManager instance,
      Provider<IUnsentLogStorage> mUnsentLogStorageProvider) {
    instance.mUnsentLogStorage = mUnsentLogStorageProvider.get();
  }
}
