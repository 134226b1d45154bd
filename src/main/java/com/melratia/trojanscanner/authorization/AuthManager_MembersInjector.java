/*
 * Fills AuthManager's two @Inject fields from Dagger providers. injectMembers takes one value from
 * each provider per call and throws NullPointerException for a null target. The static helpers set
 * a single field each, with no null check. create is a factory that wraps the constructor.
 */
package com.melratia.trojanscanner.authorization;

import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.receiver.NetworkReceiverManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthManager_MembersInjector implements MembersInjector<AuthManager> {
  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider;

  public AuthManager_MembersInjector(Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider) {
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mNetworkReceiverManagerProvider = mNetworkReceiverManagerProvider;
  }

  public static MembersInjector<AuthManager> create(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider) {
    return new AuthManager_MembersInjector(mAppSharedPreferencesProvider, mNetworkReceiverManagerProvider);
  }

  @Override
  public void injectMembers(AuthManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called at injection time, so the instance receives whatever the
    // provider returns then.
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mNetworkReceiverManager = mNetworkReceiverManagerProvider.get();
  }

  public static void injectMAppSharedPreferences(AuthManager instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMNetworkReceiverManager(AuthManager instance,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider) {
    instance.mNetworkReceiverManager = mNetworkReceiverManagerProvider.get();
  }
}
