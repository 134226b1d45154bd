/*
 * Provides a ReportsActivity with its reports storage and sound effects through Dagger's
 * MembersInjector, holding one provider for each and asking both on every injectMembers call.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.database.storage.IReportsStorage;
import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportsActivity_MembersInjector implements MembersInjector<ReportsActivity> {
  private final Provider<IReportsStorage> mReportsStorageProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  public ReportsActivity_MembersInjector(Provider<IReportsStorage> mReportsStorageProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    this.mReportsStorageProvider = mReportsStorageProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
  }

  public static MembersInjector<ReportsActivity> create(
      Provider<IReportsStorage> mReportsStorageProvider,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    return new ReportsActivity_MembersInjector(mReportsStorageProvider, mISoundEffectsProvider);
  }

  @Override
  public void injectMembers(ReportsActivity instance) {
    // The null check comes before either get(), so a null activity triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Reports storage is assigned before sound effects; if the first get() throws, mISoundEffects
    // keeps its earlier value.
    instance.mReportsStorage = mReportsStorageProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMReportsStorage(ReportsActivity instance,
      Provider<IReportsStorage> mReportsStorageProvider) {
    instance.mReportsStorage = mReportsStorageProvider.get();
  }

  /**
   * Sets only the sound-effects field; reports storage has its own static setter above, and
   * neither checks for a null instance.
   */
  public static void injectMISoundEffects(ReportsActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }
}
