/*
 * Dagger members injector for the detect list holder, filling its sound effects, threat storage
 * and APK storage fields from three providers. The holder constructor requests this injection
 * before binding its views, and bind later reads both storages to find the threat for the row's
 * APK. injectMembers sets all three fields together; the static methods set one field each from a
 * provider passed in, and every call asks its provider again.
 */
package com.melratia.trojanscanner.adapter;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetectRecyclerViewAdapter_RecyclerViewHolder_MembersInjector implements MembersInjector<DetectRecyclerViewAdapter.RecyclerViewHolder> {
  private final Provider<ISoundEffects> mISoundEffectsProvider;

  private final Provider<IThreatsStorage> mThreatsStorageProvider;

  private final Provider<IApkStorage> mApkStorageProvider;

  public DetectRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<IThreatsStorage> mThreatsStorageProvider,
      Provider<IApkStorage> mApkStorageProvider) {
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mThreatsStorageProvider = mThreatsStorageProvider;
    this.mApkStorageProvider = mApkStorageProvider;
  }

  public static MembersInjector<DetectRecyclerViewAdapter.RecyclerViewHolder> create(
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<IThreatsStorage> mThreatsStorageProvider,
      Provider<IApkStorage> mApkStorageProvider) {
    return new DetectRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(mISoundEffectsProvider, mThreatsStorageProvider, mApkStorageProvider);
  }

  @Override
  public void injectMembers(DetectRecyclerViewAdapter.RecyclerViewHolder instance) {
    // Rejects a null holder before asking any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order; each get may build or return a shared object,
    // depending on how the provider is bound.
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mThreatsStorage = mThreatsStorageProvider.get();
    instance.mApkStorage = mApkStorageProvider.get();
  }

  /**
   * The single-field helpers skip the null check and overwrite any value already in the field.
   */
  public static void injectMISoundEffects(DetectRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMThreatsStorage(DetectRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<IThreatsStorage> mThreatsStorageProvider) {
    instance.mThreatsStorage = mThreatsStorageProvider.get();
  }

  public static void injectMApkStorage(DetectRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }
}
