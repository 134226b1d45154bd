/*
 * Dagger members injector that fills the rating executor's ApplicationUtil field from a provider.
 * Each injection calls the provider's get once; the instance method rejects a null target with
 * NullPointerException, while the static helper does no null check.
 */
package com.melratia.trojanscanner.rating.executor;

import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingExecutorService_MembersInjector
    implements MembersInjector<RatingExecutorService> {
  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  public RatingExecutorService_MembersInjector(
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    this.mApplicationUtilProvider = mApplicationUtilProvider;
  }

  public static MembersInjector<RatingExecutorService> create(
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    return new RatingExecutorService_MembersInjector(mApplicationUtilProvider);
  }

  @Override
  public void injectMembers(RatingExecutorService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  /**
   * Static form that assigns the provider's value directly to the given instance.
   */
  public static void injectMApplicationUtil(
      RatingExecutorService instance, Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }
}
