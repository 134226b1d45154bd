/*
 * Fills ScanManager's four injected fields from Dagger providers. The constructor, or create,
 * keeps one Provider per field, and injectMembers calls get() on each and assigns the results,
 * rejecting a null instance with a NullPointerException. The static inject methods each assign a
 * single field from the provider given.
 */
package com.melratia.trojanscanner.scan.manager;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanManager_MembersInjector implements MembersInjector<ScanManager> {
  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  private final Provider<ISignaturesManager> mSignaturesManagerProvider;

  private final Provider<IThreatsStorage> mThreatStorageProvider;

  private final Provider<IApkStorage> mApkStorageProvider;

  public ScanManager_MembersInjector(
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider,
      Provider<IThreatsStorage> mThreatStorageProvider,
      Provider<IApkStorage> mApkStorageProvider) {
    this.mApplicationUtilProvider = mApplicationUtilProvider;
    this.mSignaturesManagerProvider = mSignaturesManagerProvider;
    this.mThreatStorageProvider = mThreatStorageProvider;
    this.mApkStorageProvider = mApkStorageProvider;
  }

  public static MembersInjector<ScanManager> create(
      Provider<ApplicationUtil> mApplicationUtilProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider,
      Provider<IThreatsStorage> mThreatStorageProvider,
      Provider<IApkStorage> mApkStorageProvider) {
    return new ScanManager_MembersInjector(mApplicationUtilProvider, mSignaturesManagerProvider, mThreatStorageProvider, mApkStorageProvider);
  }

  @Override
  public void injectMembers(ScanManager instance) {
    // Failing before any assignment means a null instance never leaves some fields set and others
    // unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so the provider's binding scope decides whether
    // ScanManager instances share these objects.
    instance.mApplicationUtil = mApplicationUtilProvider.get();
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
    instance.mThreatStorage = mThreatStorageProvider.get();
    instance.mApkStorage = mApkStorageProvider.get();
  }

  /**
   * Each static helper calls get() once and assigns one field, leaving the other three untouched.
   */
  public static void injectMApplicationUtil(ScanManager instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  public static void injectMSignaturesManager(ScanManager instance,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }

  public static void injectMThreatStorage(ScanManager instance,
      Provider<IThreatsStorage> mThreatStorageProvider) {
    instance.mThreatStorage = mThreatStorageProvider.get();
  }

  public static void injectMApkStorage(ScanManager instance, Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }
}
