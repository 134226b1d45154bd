/*
 * Fills the sound-effects field of an AboutActivity from a provider, following Dagger's
 * MembersInjector contract. The provider is kept from construction and asked once per
 * injectMembers call, so whether activities share one ISoundEffects depends on how that provider
 * is bound.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public AboutActivity_MembersInjector(Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<AboutActivity> create(
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new AboutActivity_MembersInjector(mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must stay visible to this class in the same package.
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMISoundEffects(AboutActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
