/*
 * Wires an IgnoreListActivity with its ignore-list storage, APK storage and sound effects. The
 * three providers are fixed at construction, in the same order as the constructor and create
 * parameters. injectMembers reads each once and assigns the matching field. The three static
 * methods let a caller set a single field from its own provider.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IIgnoreStorage;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IgnoreListActivity_MembersInjector implements MembersInjector<IgnoreListActivity> {
  private final Provider<IIgnoreStorage> mIgnoreStorageProvider;

  private final Provider<IApkStorage> mApkStorageProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public IgnoreListActivity_MembersInjector(Provider<IIgnoreStorage> mIgnoreStorageProvider,
      Provider<IApkStorage> mApkStorageProvider, Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mIgnoreStorageProvider = mIgnoreStorageProvider;
    this.mApkStorageProvider = mApkStorageProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<IgnoreListActivity> create(
      Provider<IIgnoreStorage> mIgnoreStorageProvider, Provider<IApkStorage> mApkStorageProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new IgnoreListActivity_MembersInjector(mIgnoreStorageProvider, mApkStorageProvider, mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(IgnoreListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in the order ignore storage, APK storage, sound effects. A provider that
    // throws leaves the later fields unset, and get() runs on every injection, so a second call
    // may replace existing values.
    instance.mIgnoreStorage = mIgnoreStorageProvider.get();
    instance.mApkStorage = mApkStorageProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMIgnoreStorage(IgnoreListActivity instance,
      Provider<IIgnoreStorage> mIgnoreStorageProvider) {
    instance.mIgnoreStorage = mIgnoreStorageProvider.get();
  }

  public static void injectMApkStorage(IgnoreListActivity instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }

  public static void injectMISoundEffects(IgnoreListActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
