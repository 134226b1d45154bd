/*
 * Sets the mSignaturesStorage field of a SignaturesLoader.AsyncSignaturesSaver from an
 * ISignaturesStorage Provider through Dagger's MembersInjector interface. The provider is kept
 * from construction and asked again on every injection, so each saver gets whatever instance that
 * provider's binding supplies, shared or new. The saver's constructor calls the app component's
 * inject, which leads here before doInBackground uses the field.
 */
package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.database.storage.ISignaturesStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignaturesLoader_AsyncSignaturesSaver_MembersInjector implements MembersInjector<SignaturesLoader.AsyncSignaturesSaver> {
  private final Provider<ISignaturesStorage> mSignaturesStorageProvider;

  public SignaturesLoader_AsyncSignaturesSaver_MembersInjector(Provider<ISignaturesStorage> mSignaturesStorageProvider) {
    this.mSignaturesStorageProvider = mSignaturesStorageProvider;
  }

  public static MembersInjector<SignaturesLoader.AsyncSignaturesSaver> create(Provider<ISignaturesStorage> mSignaturesStorageProvider) {
    return new SignaturesLoader_AsyncSignaturesSaver_MembersInjector(mSignaturesStorageProvider);
  }

  @Override
  public void injectMembers(SignaturesLoader.AsyncSignaturesSaver instance) {
    // Rejects a null target up front so the failure names the injection rather than the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSignaturesStorage = mSignaturesStorageProvider.get();
  }

  /**
   * Static form of the same assignment without the null check, so a null instance fails with a
   * plain NullPointerException on the field write.
   */
  public static void injectMSignaturesStorage(SignaturesLoader.AsyncSignaturesSaver instance, Provider<ISignaturesStorage> mSignaturesStorageProvider) {
    instance.mSignaturesStorage = mSignaturesStorageProvider.get();
  }
}
