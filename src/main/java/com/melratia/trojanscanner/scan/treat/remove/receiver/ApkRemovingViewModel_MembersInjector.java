/*
 * Fills the reporter field of an ApkRemovingViewModel from a Provider. injectMembers rejects a
 * null target with a NullPointerException before touching it, while the static helper sets the
 * same field without that check.
 */
package com.melratia.trojanscanner.scan.treat.remove.receiver;

import com.melratia.trojanscanner.report.IReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApkRemovingViewModel_MembersInjector
    implements MembersInjector<ApkRemovingViewModel> {
  private final Provider<IReporter> mReporterProvider;

  public ApkRemovingViewModel_MembersInjector(Provider<IReporter> mReporterProvider) {
    this.mReporterProvider = mReporterProvider;
  }

  public static MembersInjector<ApkRemovingViewModel> create(Provider<IReporter> mReporterProvider) {
    return new ApkRemovingViewModel_MembersInjector(mReporterProvider);
  }

  @Override
  public void injectMembers(ApkRemovingViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so each view model receives whatever the provider
    // returns at that moment.
    instance.mReporter = mReporterProvider.get();
  }

  public static void injectMReporter(
      ApkRemovingViewModel instance, Provider<IReporter> mReporterProvider) {
    instance.mReporter = mReporterProvider.get();
  }
}
