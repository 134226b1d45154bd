/*
 * Injects the sound-effects dependency into an AddApkToIgnoreListActivity, drawing it from a
 * provider held since construction. injectMembers and the static injectMISoundEffects write the
 * same field, the latter with a provider chosen by the caller.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddApkToIgnoreListActivity_MembersInjector implements MembersInjector<AddApkToIgnoreListActivity> {
  private final Provider<ISoundEffects> mISoundEffectsProvider;

  /**
   * create builds the same object; either path only keeps the provider for later get() calls.
   */
  public AddApkToIgnoreListActivity_MembersInjector(
      Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<AddApkToIgnoreListActivity> create(
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new AddApkToIgnoreListActivity_MembersInjector(mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(AddApkToIgnoreListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMISoundEffects(AddApkToIgnoreListActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
