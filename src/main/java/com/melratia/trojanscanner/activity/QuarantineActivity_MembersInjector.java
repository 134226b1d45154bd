/*
 * Fills a QuarantineActivity with quarantine storage, APK storage, sound effects, an
 * ApkRestoringLiveData and an application helper. Five providers are stored at construction.
 * injectMembers takes one value from each, in that order, and assigns it directly to the matching
 * field. The five static methods each set one field from a provider the caller supplies.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.scan.treat.restore.receiver.ApkRestoringLiveData;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuarantineActivity_MembersInjector implements MembersInjector<QuarantineActivity> {
  private final Provider<IQuarantineStorage> mQuarantineStorageProvider;

  private final Provider<IApkStorage> mApkStorageProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  /**
   * Because this is a provider of ApkRestoringLiveData, each injection asks it again, so whether
   * two activities observe the same live-data object depends on how the provider is bound.
   */
  private final Provider<ApkRestoringLiveData> mApkRestoringLiveDataProvider;

  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  public QuarantineActivity_MembersInjector(
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<IApkStorage> mApkStorageProvider, Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApkRestoringLiveData> mApkRestoringLiveDataProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    this.mQuarantineStorageProvider = mQuarantineStorageProvider;
    this.mApkStorageProvider = mApkStorageProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mApkRestoringLiveDataProvider = mApkRestoringLiveDataProvider;
    this.mApplicationUtilProvider = mApplicationUtilProvider;
  }

  /**
   * create forwards all five providers unchanged to the constructor, keeping the parameter order
   * identical.
   */
  public static MembersInjector<QuarantineActivity> create(
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<IApkStorage> mApkStorageProvider, Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApkRestoringLiveData> mApkRestoringLiveDataProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    return new QuarantineActivity_MembersInjector(mQuarantineStorageProvider, mApkStorageProvider, mISoundEffectsProvider, mApkRestoringLiveDataProvider, mApplicationUtilProvider);
  }

  @Override
  public void injectMembers(QuarantineActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in order; an exception from a later provider leaves the earlier fields
    // set and the remaining ones untouched.
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
    instance.mApkStorage = mApkStorageProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mApkRestoringLiveData = mApkRestoringLiveDataProvider.get();
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  public static void injectMQuarantineStorage(QuarantineActivity instance,
      Provider<IQuarantineStorage> mQuarantineStorageProvider) {
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
  }

  public static void injectMApkStorage(QuarantineActivity instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }

  public static void injectMISoundEffects(QuarantineActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  /**
   * No null check here: a null instance throws NullPointerException only after get() has produced
   * the value.
   */
  public static void injectMApkRestoringLiveData(QuarantineActivity instance,
      Provider<ApkRestoringLiveData> mApkRestoringLiveDataProvider) {
    instance.mApkRestoringLiveData = mApkRestoringLiveDataProvider.get();
  }

  /**
   * Reads from the provider argument, never from the injector's own fields, so it can be called
   * without constructing an injector.
   */
  public static void injectMApplicationUtil(QuarantineActivity instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }
}
