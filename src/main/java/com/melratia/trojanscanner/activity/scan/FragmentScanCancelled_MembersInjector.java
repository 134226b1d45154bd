/*
 * Dagger members injector for FragmentScanCancelled that sets its mISoundEffects field from a
 * Provider. injectMembers rejects a null instance, while the static injectMISoundEffects writes
 * the field with no null check.
 */
package com.melratia.trojanscanner.activity.scan;

import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentScanCancelled_MembersInjector
        implements MembersInjector<FragmentScanCancelled> {
    private final Provider<ISoundEffects> mISoundEffectsProvider;

    public FragmentScanCancelled_MembersInjector(Provider<ISoundEffects> mISoundEffectsProvider) {
        this.mISoundEffectsProvider = mISoundEffectsProvider;
    }

    /**
     * Static factory equivalent to the constructor; the provider is held and only called when
     * injection happens.
     */
    public static MembersInjector<FragmentScanCancelled> create(
            Provider<ISoundEffects> mISoundEffectsProvider) {
        return new FragmentScanCancelled_MembersInjector(mISoundEffectsProvider);
    }

    @Override
    public void injectMembers(FragmentScanCancelled instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() on each injection; whether instances are shared depends on the provider's
        // scope.
        instance.mISoundEffects = mISoundEffectsProvider.get();
    }

    public static void injectMISoundEffects(
            FragmentScanCancelled instance, Provider<ISoundEffects> mISoundEffectsProvider) {
        instance.mISoundEffects = mISoundEffectsProvider.get();
    }
}
