/*
 * Fills the two injected fields of FragmentSignaturesInfo from Dagger providers. create wraps both
 * providers in an injector, and injectMembers takes one value from each provider and assigns both
 * fields. Each static inject method assigns just one field. The fields are package-private, which
 * lets this class in the same package set them directly.
 */
package com.melratia.trojanscanner.activity.scan;

import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentSignaturesInfo_MembersInjector implements MembersInjector<FragmentSignaturesInfo> {
  private final Provider<ISoundEffects> mSoundEffectsProvider;

  private final Provider<ISignaturesManager> mSignaturesManagerProvider;

  public FragmentSignaturesInfo_MembersInjector(Provider<ISoundEffects> mSoundEffectsProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    this.mSoundEffectsProvider = mSoundEffectsProvider;
    this.mSignaturesManagerProvider = mSignaturesManagerProvider;
  }

  public static MembersInjector<FragmentSignaturesInfo> create(
      Provider<ISoundEffects> mSoundEffectsProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    return new FragmentSignaturesInfo_MembersInjector(mSoundEffectsProvider, mSignaturesManagerProvider);
  }

  @Override
  public void injectMembers(FragmentSignaturesInfo instance) {
    // Rejects null before touching any field, so the failure names its cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called at injection time, so whether each fragment receives a shared or a new
    // instance depends on the provider.
    instance.mSoundEffects = mSoundEffectsProvider.get();
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }

  public static void injectMSoundEffects(FragmentSignaturesInfo instance,
      Provider<ISoundEffects> mSoundEffectsProvider) {
    instance.mSoundEffects = mSoundEffectsProvider.get();
  }

  public static void injectMSignaturesManager(FragmentSignaturesInfo instance,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }
}
