/*
 * Fills the three injected fields of an ignore-list row holder from providers passed in at
 * construction. injectMembers calls each provider once per injection and assigns the results
 * straight to the holder's package-private fields, which is why this class sits in the holder's
 * package. Each static inject method sets one field from a given provider, and create is a factory
 * with the same arguments as the constructor.
 */
package com.melratia.trojanscanner.adapter;

import com.melratia.trojanscanner.database.storage.IIgnoreStorage;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector implements MembersInjector<IgnoreRecyclerViewAdapter.RecyclerViewHolder> {
  private final Provider<IIgnoreStorage> mIgnoreStorageProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  public IgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(
      Provider<IIgnoreStorage> mIgnoreStorageProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    this.mIgnoreStorageProvider = mIgnoreStorageProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mApplicationUtilProvider = mApplicationUtilProvider;
  }

  public static MembersInjector<IgnoreRecyclerViewAdapter.RecyclerViewHolder> create(
      Provider<IIgnoreStorage> mIgnoreStorageProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    return new IgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(mIgnoreStorageProvider, mISoundEffectsProvider, mApplicationUtilProvider);
  }

  @Override
  public void injectMembers(IgnoreRecyclerViewAdapter.RecyclerViewHolder instance) {
    // Rejects a null holder with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in the order storage, sound effects, app utility. A provider that throws leaves the
    // later fields unset.
    instance.mIgnoreStorage = mIgnoreStorageProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  /**
   * Sets only the storage field, for callers that inject fields one at a time.
   */
  public static void injectMIgnoreStorage(IgnoreRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<IIgnoreStorage> mIgnoreStorageProvider) {
    instance.mIgnoreStorage = mIgnoreStorageProvider.get();
  }

  public static void injectMISoundEffects(IgnoreRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMApplicationUtil(IgnoreRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }
}
