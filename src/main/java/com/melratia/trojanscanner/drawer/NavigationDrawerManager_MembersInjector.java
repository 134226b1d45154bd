/*
 * Dagger members injector that fills NavigationDrawerManager's three injected fields from
 * providers. injectMembers sets all three in one call, while each static helper sets a single
 * field.
 */
package com.melratia.trojanscanner.drawer;

import android.content.Context;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerManager_MembersInjector implements MembersInjector<NavigationDrawerManager> {
  /**
   * Each provider is queried on every injection, so what a given call receives depends on the
   * provider's own scoping.
   */
  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  private final Provider<Context> mContextProvider;

  public NavigationDrawerManager_MembersInjector(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<Context> mContextProvider) {
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<NavigationDrawerManager> create(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<Context> mContextProvider) {
    return new NavigationDrawerManager_MembersInjector(
        mAppSharedPreferencesProvider, mISoundEffectsProvider, mContextProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerManager instance) {
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, which is why the injected fields on NavigationDrawerManager
    // are package-private rather than private.
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * Like the other static helpers, this pulls one value from the given provider and does no null
   * check on the target.
   */
  public static void injectMAppSharedPreferences(
      NavigationDrawerManager instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMISoundEffects(
      NavigationDrawerManager instance, Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMContext(
      NavigationDrawerManager instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
