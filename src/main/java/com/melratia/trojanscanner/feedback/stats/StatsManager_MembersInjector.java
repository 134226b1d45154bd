/*
 * Dagger members injector that fills StatsManager's package-visible deviceInformation and context
 * fields from two providers. injectMembers sets both fields, while each static helper sets one.
 * Every call asks its provider again, so whether instances are shared depends on how the provider
 * is scoped.
 */
package com.melratia.trojanscanner.feedback.stats;

import android.content.Context;

import com.melratia.trojanscanner.info.DeviceInformation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatsManager_MembersInjector implements MembersInjector<StatsManager> {
  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<Context> contextProvider;

  public StatsManager_MembersInjector(
      Provider<DeviceInformation> deviceInformationProvider, Provider<Context> contextProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<StatsManager> create(
      Provider<DeviceInformation> deviceInformationProvider, Provider<Context> contextProvider) {
    return new StatsManager_MembersInjector(deviceInformationProvider, contextProvider);
  }

  @Override
  public void injectMembers(StatsManager instance) {
    // A null target fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceInformation = deviceInformationProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * The static helpers have no null check, so a null instance throws only when the field is
   * written.
   */
  public static void injectDeviceInformation(
      StatsManager instance, Provider<DeviceInformation> deviceInformationProvider) {
    instance.deviceInformation = deviceInformationProvider.get();
  }

  public static void injectContext(StatsManager instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
