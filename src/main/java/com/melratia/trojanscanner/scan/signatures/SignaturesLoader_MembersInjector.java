/*
 * Sets the mAppSharedPreferences field of a SignaturesLoader from an AppSharedPreferences Provider
 * through Dagger's MembersInjector interface. The provider is kept from construction and asked on
 * each injection, and the loader's constructor triggers this so the preferences are present before
 * any load writes the update time, version, md5 and record count.
 */
package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignaturesLoader_MembersInjector implements MembersInjector<SignaturesLoader> {
  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  public SignaturesLoader_MembersInjector(Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
  }

  public static MembersInjector<SignaturesLoader> create(Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    return new SignaturesLoader_MembersInjector(mAppSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SignaturesLoader instance) {
    // Rejects a null target up front so the failure names the injection rather than the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  /**
   * Static form of the same assignment without the null check, so a null instance fails with a
   * plain NullPointerException on the field write.
   */
  public static void injectMAppSharedPreferences(SignaturesLoader instance, Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }
}
