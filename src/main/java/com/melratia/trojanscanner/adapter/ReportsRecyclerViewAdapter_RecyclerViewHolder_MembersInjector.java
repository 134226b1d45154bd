/*
 * Sets the sound effects field of a report row holder from a provider given at construction.
 * injectMembers rejects a null holder and then calls the provider once, while the static
 * injectMISoundEffects sets the same field on a given holder without the null check. The field is
 * written directly, so it must stay visible within this package.
 */
package com.melratia.trojanscanner.adapter;

import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportsRecyclerViewAdapter_RecyclerViewHolder_MembersInjector implements MembersInjector<ReportsRecyclerViewAdapter.RecyclerViewHolder> {
  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public ReportsRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(
      Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<ReportsRecyclerViewAdapter.RecyclerViewHolder> create(
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new ReportsRecyclerViewAdapter_RecyclerViewHolder_MembersInjector(mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(ReportsRecyclerViewAdapter.RecyclerViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMISoundEffects(ReportsRecyclerViewAdapter.RecyclerViewHolder instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
