/*
 * Fills the three injected fields of a quarantine list row holder from providers given at
 * construction. The component builds an instance through create or the constructor, then calls
 * injectMembers on each holder, which pulls one value per field from its provider. The static
 * inject methods let a caller set a single field instead. The holder's fields are written
 * directly, so they must stay non-private and this class must stay in the holder's package.
 */
package com.melratia.trojanscanner.adapter;

import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuarantineRecyclerViewAdapter_RecyclerViewHolder_MembersInjector implements MembersInjector<QuarantineRecyclerViewAdapter.RecyclerViewHolder> {
  /**
   * Providers are kept rather than values, so each injection calls get anew; whether that returns
   * a shared or a new object depends on the provider's binding.
   */
  private final Provider<IThreatsStorage> mThreatsStorageProvider;

  private final Provider<IQuarantineStorage> mQuarantineStorageProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public QuarantineRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(
      Provider<IThreatsStorage> mThreatsStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mThreatsStorageProvider = mThreatsStorageProvider;
    this.mQuarantineStorageProvider = mQuarantineStorageProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<QuarantineRecyclerViewAdapter.RecyclerViewHolder> create(
      Provider<IThreatsStorage> mThreatsStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new QuarantineRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(mThreatsStorageProvider, mQuarantineStorageProvider, mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(QuarantineRecyclerViewAdapter.RecyclerViewHolder instance) {
    // A null holder fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mThreatsStorage = mThreatsStorageProvider.get();
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field setters have no null check, so a null holder gives a
   * NullPointerException from the field write.
   */
  public static void injectMThreatsStorage(QuarantineRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<IThreatsStorage> mThreatsStorageProvider) {
    instance.mThreatsStorage = mThreatsStorageProvider.get();
  }

  public static void injectMQuarantineStorage(QuarantineRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<IQuarantineStorage> mQuarantineStorageProvider) {
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
  }

  public static void injectMISoundEffects(QuarantineRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
