/*
 * Fills the three @Inject fields of a SignaturesManager from providers, calling each provider's
 * get once per injection. Because it assigns the package-private fields directly, it must stay in
 * the same package as SignaturesManager. create and the constructor build the same injector, and
 * the static inject methods each set a single field on their own.
 */
package com.melratia.trojanscanner.scan.signatures;

import android.content.Context;

import com.melratia.trojanscanner.database.storage.ISignaturesStorage;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignaturesManager_MembersInjector implements MembersInjector<SignaturesManager> {
    /**
     * Providers, not values, are held, so whether instances are shared between managers depends on
     * each provider's scope.
     */
    private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;
    private final Provider<ISignaturesStorage> mSignaturesStorageProvider;
    private final Provider<Context> mContextProvider;

    public SignaturesManager_MembersInjector(
            Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
            Provider<ISignaturesStorage> mSignaturesStorageProvider,
            Provider<Context> mContextProvider) {
        this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
        this.mSignaturesStorageProvider = mSignaturesStorageProvider;
        this.mContextProvider = mContextProvider;
    }

    public static MembersInjector<SignaturesManager> create(
            Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
            Provider<ISignaturesStorage> mSignaturesStorageProvider,
            Provider<Context> mContextProvider) {
        return new SignaturesManager_MembersInjector(
            mAppSharedPreferencesProvider, mSignaturesStorageProvider, mContextProvider);
    }

    @Override
    public void injectMembers(SignaturesManager instance) {
        // Checked first so no provider is called for a null target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order; a provider that throws leaves the fields after it unset.
        instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
        instance.mSignaturesStorage = mSignaturesStorageProvider.get();
        instance.mContext = mContextProvider.get();
    }

    /**
     * Sets just one field, independently of injectMembers and of the injector's own providers.
     */
    public static void injectMAppSharedPreferences(
            SignaturesManager instance, Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
        instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    }

    public static void injectMSignaturesStorage(
            SignaturesManager instance, Provider<ISignaturesStorage> mSignaturesStorageProvider) {
        instance.mSignaturesStorage = mSignaturesStorageProvider.get();
    }

    public static void injectMContext(
            SignaturesManager instance, Provider<Context> mContextProvider) {
        instance.mContext = mContextProvider.get();
    }
}
