/*
 * Dagger members injector that fills UserDataCollector's mDeviceInformation and
 * mAppSharedPreferences fields from two providers. injectMembers sets both fields in one call, and
 * each static helper sets a single field. Every call asks its provider again, so whether instances
 * are shared depends on how the provider is scoped.
 */
package com.melratia.trojanscanner.feedback.user;

import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDataCollector_MembersInjector implements MembersInjector<UserDataCollector> {
  private final Provider<DeviceInformation> mDeviceInformationProvider;

  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  public UserDataCollector_MembersInjector(
      Provider<DeviceInformation> mDeviceInformationProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    this.mDeviceInformationProvider = mDeviceInformationProvider;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
  }

  public static MembersInjector<UserDataCollector> create(
      Provider<DeviceInformation> mDeviceInformationProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    return new UserDataCollector_MembersInjector(
        mDeviceInformationProvider, mAppSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UserDataCollector instance) {
    // A null target fails at once with a NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDeviceInformation = mDeviceInformationProvider.get();
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  /**
   * Unlike injectMembers, this helper does no null check, so a null instance throws only at the
   * field write.
   */
  public static void injectMDeviceInformation(
      UserDataCollector instance, Provider<DeviceInformation> mDeviceInformationProvider) {
    instance.mDeviceInformation = mDeviceInformationProvider.get();
  }

  public static void injectMAppSharedPreferences(
      UserDataCollector instance, Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }
}
