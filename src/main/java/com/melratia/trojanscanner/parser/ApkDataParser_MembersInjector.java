/*
 * Dagger members injector for ApkDataParser. It holds a provider of ApplicationUtil and, on each
 * injection, writes provider.get() into the parser's package-visible mApplicationUtil field, which
 * therefore cannot be private.
 */
package com.melratia.trojanscanner.parser;

import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApkDataParser_MembersInjector implements MembersInjector<ApkDataParser> {
  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  public ApkDataParser_MembersInjector(Provider<ApplicationUtil> mApplicationUtilProvider) {
    this.mApplicationUtilProvider = mApplicationUtilProvider;
  }

  public static MembersInjector<ApkDataParser> create(
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    return new ApkDataParser_MembersInjector(mApplicationUtilProvider);
  }

  @Override
  public void injectMembers(ApkDataParser instance) {
    // Only this method checks for a null instance. injectMApplicationUtil dereferences the
    // instance directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  public static void injectMApplicationUtil(
      ApkDataParser instance, Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }
}
