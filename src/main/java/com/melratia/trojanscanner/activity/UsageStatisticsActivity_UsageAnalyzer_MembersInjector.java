/*
 * Sets the ApplicationUtil field of the nested UsageStatisticsActivity.UsageAnalyzer from a
 * Provider kept since construction. injectMembers calls get() once per call. The static
 * injectMApplicationUtil does the same with a provider the caller passes in.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsageStatisticsActivity_UsageAnalyzer_MembersInjector implements MembersInjector<UsageStatisticsActivity.UsageAnalyzer> {
  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  public UsageStatisticsActivity_UsageAnalyzer_MembersInjector(
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    this.mApplicationUtilProvider = mApplicationUtilProvider;
  }

  public static MembersInjector<UsageStatisticsActivity.UsageAnalyzer> create(
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    return new UsageStatisticsActivity_UsageAnalyzer_MembersInjector(mApplicationUtilProvider);
  }

  @Override
  public void injectMembers(UsageStatisticsActivity.UsageAnalyzer instance) {
    // The null test comes first, so the provider is not asked for a value when the target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  /**
   * There is no null check here, so with a null instance get() still runs before the write throws.
   */
  public static void injectMApplicationUtil(UsageStatisticsActivity.UsageAnalyzer instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }
}
