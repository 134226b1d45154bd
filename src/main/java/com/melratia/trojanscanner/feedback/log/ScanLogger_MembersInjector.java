/*
 * Fills the four injected fields of a ScanLogger from providers held since construction, as a
 * Dagger MembersInjector. The fields are a Context, AppSharedPreferences, ApplicationUtil and
 * DeviceInformation. Each field receives whatever its provider's get returns at injection time, so
 * whether loggers share an instance depends on how each provider is scoped.
 */
package com.melratia.trojanscanner.feedback.log;

import android.content.Context;

import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanLogger_MembersInjector implements MembersInjector<ScanLogger> {
  private final Provider<Context> mContextProvider;

  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  private final Provider<DeviceInformation> mDeviceInformationProvider;

  public ScanLogger_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<DeviceInformation> mDeviceInformationProvider) {
    this.mContextProvider = mContextProvider;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mApplicationUtilProvider = mApplicationUtilProvider;
    this.mDeviceInformationProvider = mDeviceInformationProvider;
  }

  /**
   * Static factory equal to the constructor; the providers are only stored here, so nothing is
   * resolved until an injection call runs.
   */
  public static MembersInjector<ScanLogger> create(
      Provider<Context> mContextProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<DeviceInformation> mDeviceInformationProvider) {
    return new ScanLogger_MembersInjector(mContextProvider, mAppSharedPreferencesProvider, mApplicationUtilProvider, mDeviceInformationProvider);
  }

  @Override
  public void injectMembers(ScanLogger instance) {
    // A null target fails fast with a NullPointerException before any provider is called, so no
    // provider work happens for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order with one get per provider; if a provider throws,
    // the fields already set stay set and the later ones keep their previous values.
    instance.mContext = mContextProvider.get();
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mApplicationUtil = mApplicationUtilProvider.get();
    instance.mDeviceInformation = mDeviceInformationProvider.get();
  }

  /**
   * These per-field helpers take the provider directly and skip the null check that injectMembers
   * does, so a null instance fails with a NullPointerException at the field write.
   */
  public static void injectMContext(ScanLogger instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMAppSharedPreferences(ScanLogger instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMApplicationUtil(ScanLogger instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  public static void injectMDeviceInformation(ScanLogger instance,
      Provider<DeviceInformation> mDeviceInformationProvider) {
    instance.mDeviceInformation = mDeviceInformationProvider.get();
  }
}
