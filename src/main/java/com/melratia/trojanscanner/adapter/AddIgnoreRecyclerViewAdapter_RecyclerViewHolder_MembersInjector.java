/*
 * Dagger members injector that supplies the sound effects and application helper fields of the
 * ignore-list holder, which the holder constructor requests through the app component.
 * injectMembers sets both fields, and the static methods set one field each from a given provider;
 * every call asks the provider again.
 */
package com.melratia.trojanscanner.adapter;

import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddIgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector implements MembersInjector<AddIgnoreRecyclerViewAdapter.RecyclerViewHolder> {
  private final Provider<ISoundEffects> mISoundEffectsProvider;

  private final Provider<ApplicationUtil> mApplicationUtilProvider;

  public AddIgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mApplicationUtilProvider = mApplicationUtilProvider;
  }

  public static MembersInjector<AddIgnoreRecyclerViewAdapter.RecyclerViewHolder> create(
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    return new AddIgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(mISoundEffectsProvider, mApplicationUtilProvider);
  }

  @Override
  public void injectMembers(AddIgnoreRecyclerViewAdapter.RecyclerViewHolder instance) {
    // A null holder is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }

  /**
   * Each static helper sets a single field, does no null check on the target and overwrites any
   * value already there.
   */
  public static void injectMISoundEffects(AddIgnoreRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMApplicationUtil(AddIgnoreRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<ApplicationUtil> mApplicationUtilProvider) {
    instance.mApplicationUtil = mApplicationUtilProvider.get();
  }
}
