/*
 * Fills a UsageStatisticsActivity's ApplicationUtil and sound-effects fields from Providers stored
 * at construction. Each injectMembers call pulls one value from each provider, in that order, and
 * writes it straight into the activity. The two static methods each set one field from a provider
 * the caller supplies.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsageStatisticsActivity_MembersInjector implements MembersInjector<UsageStatisticsActivity> {
  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public UsageStatisticsActivity_MembersInjector(
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mApplicationUtilProvider = mApplicationUtilProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<UsageStatisticsActivity> create(
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new UsageStatisticsActivity_MembersInjector(mApplicationUtilProvider, mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(UsageStatisticsActivity instance) {
    // The null check comes before any get() call, so a null target triggers no provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationUtil = mApplicationUtilProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  /**
   * This method skips the null check. A null instance throws NullPointerException only after get()
   * has already run.
   */
  public static void injectMApplicationUtil(UsageStatisticsActivity instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  public static void injectMISoundEffects(UsageStatisticsActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
