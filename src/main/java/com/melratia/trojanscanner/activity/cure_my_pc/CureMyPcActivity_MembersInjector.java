/*
 * Supplies a CureMyPcActivity with its sound-effects object from a Provider stored at
 * construction. Each injectMembers call takes one value from that provider and assigns it to
 * mISoundEffects.
 */
package com.melratia.trojanscanner.activity.cure_my_pc;

import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CureMyPcActivity_MembersInjector implements MembersInjector<CureMyPcActivity> {
  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public CureMyPcActivity_MembersInjector(Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<CureMyPcActivity> create(
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new CureMyPcActivity_MembersInjector(mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(CureMyPcActivity instance) {
    // Null is rejected before get(), so no value is requested for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  /**
   * This is the static single-field variant and has no null check. A null instance throws only
   * after get() returns.
   */
  public static void injectMISoundEffects(CureMyPcActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
