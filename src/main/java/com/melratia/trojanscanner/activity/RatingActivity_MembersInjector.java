/*
 * Injects a RatingActivity with sound effects, an application helper and a PlayRatingProvider,
 * taking each from a provider kept since construction. injectMembers fills all three fields in
 * that order, and each static method fills one field from a provider the caller passes.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.rating.PlayRatingProvider;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingActivity_MembersInjector implements MembersInjector<RatingActivity> {
  private final Provider<ISoundEffects> mISoundEffectsProvider;

  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  /**
   * Unlike the other fields, this one lacks the usual Provider suffix. mPlayRatingProvider is a
   * javax.inject Provider wrapping a PlayRatingProvider, and the activity field of the same name
   * receives the PlayRatingProvider itself.
   */
  private final Provider<PlayRatingProvider> mPlayRatingProvider;

  public RatingActivity_MembersInjector(Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<PlayRatingProvider> mPlayRatingProvider) {
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mApplicationUtilProvider = mApplicationUtilProvider;
    this.mPlayRatingProvider = mPlayRatingProvider;
  }

  public static MembersInjector<RatingActivity> create(
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<PlayRatingProvider> mPlayRatingProvider) {
    return new RatingActivity_MembersInjector(mISoundEffectsProvider, mApplicationUtilProvider, mPlayRatingProvider);
  }

  @Override
  public void injectMembers(RatingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mApplicationUtil = mApplicationUtilProvider.get();
    // get() is called here, so the activity receives the PlayRatingProvider object, not the
    // Provider that yields it.
    instance.mPlayRatingProvider = mPlayRatingProvider.get();
  }

  public static void injectMISoundEffects(RatingActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMApplicationUtil(RatingActivity instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  /**
   * The parameter shares its name with the injector's field but is the caller's own provider; the
   * field is not read.
   */
  public static void injectMPlayRatingProvider(RatingActivity instance,
      Provider<PlayRatingProvider> mPlayRatingProvider) {
    instance.mPlayRatingProvider = mPlayRatingProvider.get();
  }
}
