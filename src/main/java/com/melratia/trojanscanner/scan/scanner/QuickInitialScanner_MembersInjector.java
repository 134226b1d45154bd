/*
 * Sets the mApkStorage field of a QuickInitialScanner from an IApkStorage Provider through
 * Dagger's MembersInjector interface. The provider is kept from construction and asked on each
 * injection, so whether scanners share one storage depends on how that provider is bound.
 */
package com.melratia.trojanscanner.scan.scanner;

import com.melratia.trojanscanner.database.storage.IApkStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickInitialScanner_MembersInjector implements MembersInjector<QuickInitialScanner> {
  private final Provider<IApkStorage> mApkStorageProvider;

  public QuickInitialScanner_MembersInjector(Provider<IApkStorage> mApkStorageProvider) {
    this.mApkStorageProvider = mApkStorageProvider;
  }

  public static MembersInjector<QuickInitialScanner> create(Provider<IApkStorage> mApkStorageProvider) {
    return new QuickInitialScanner_MembersInjector(mApkStorageProvider);
  }

  @Override
  public void injectMembers(QuickInitialScanner instance) {
    // Rejects a null target up front so the failure names the injection rather than the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApkStorage = mApkStorageProvider.get();
  }

  /**
   * Static form of the same assignment without the null check, so a null instance fails with a
   * plain NullPointerException on the field write.
   */
  public static void injectMApkStorage(QuickInitialScanner instance, Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }
}
