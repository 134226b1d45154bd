/*
 * Fills the five dependency fields of a ThreatsListInfoActivity from javax.inject Providers: the
 * signatures manager, two preference stores, sound effects and the network receiver manager. The
 * providers are passed once to the constructor or create and kept in final fields, so one injector
 * can serve many activity instances. Each injectMembers call asks every provider for one value and
 * assigns it directly to the activity's non-private fields. The static per-field methods do the
 * same for one field, using a provider the caller passes in.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.receiver.NetworkReceiverManager;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreatsListInfoActivity_MembersInjector implements MembersInjector<ThreatsListInfoActivity> {
  /**
   * The providers are only stored in the constructor and are read only during injection, so
   * building the injector creates no dependency.
   */
  private final Provider<ISignaturesManager> mSignaturesManagerProvider;

  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  private final Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider;

  public ThreatsListInfoActivity_MembersInjector(
      Provider<ISignaturesManager> mSignaturesManagerProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider) {
    this.mSignaturesManagerProvider = mSignaturesManagerProvider;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mSettingsPreferencesProvider = mSettingsPreferencesProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mNetworkReceiverManagerProvider = mNetworkReceiverManagerProvider;
  }

  public static MembersInjector<ThreatsListInfoActivity> create(
      Provider<ISignaturesManager> mSignaturesManagerProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider) {
    return new ThreatsListInfoActivity_MembersInjector(mSignaturesManagerProvider, mAppSharedPreferencesProvider, mSettingsPreferencesProvider, mISoundEffectsProvider, mNetworkReceiverManagerProvider);
  }

  @Override
  public void injectMembers(ThreatsListInfoActivity instance) {
    // The null target is rejected up front, so no provider is called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows the field declaration order. A throwing get() stops injection at that
    // point, with earlier fields already assigned and later ones untouched.
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    // The target field here is mSettingsPreferences, not mSettingsSharedPreferences as in
    // SettingsActivity, although the type is the same.
    instance.mSettingsPreferences = mSettingsPreferencesProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mNetworkReceiverManager = mNetworkReceiverManagerProvider.get();
  }

  /**
   * There is no null check here. With a null instance, get() still runs, and then the assignment
   * throws NullPointerException.
   */
  public static void injectMSignaturesManager(ThreatsListInfoActivity instance,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }

  public static void injectMAppSharedPreferences(ThreatsListInfoActivity instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMSettingsPreferences(ThreatsListInfoActivity instance,
      Provider<SettingsInfoSharedPreferences> mSettingsPreferencesProvider) {
    instance.mSettingsPreferences = mSettingsPreferencesProvider.get();
  }

  public static void injectMISoundEffects(ThreatsListInfoActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMNetworkReceiverManager(ThreatsListInfoActivity instance,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider) {
    instance.mNetworkReceiverManager = mNetworkReceiverManagerProvider.get();
  }
}
