/*
 * Sets the single helper field of a SignaturesStorage from a Provider, either through
 * injectMembers or through the static setter, writing the package-private field directly.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.database.delight.helper.SignaturesDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignaturesStorage_MembersInjector implements MembersInjector<SignaturesStorage> {
  private final Provider<SignaturesDatabaseHelper> mSignaturesDatabaseHelperProvider;

  public SignaturesStorage_MembersInjector(
      Provider<SignaturesDatabaseHelper> mSignaturesDatabaseHelperProvider) {
    // Keeps the provider without calling it, so no helper exists until an injection runs.
    this.mSignaturesDatabaseHelperProvider = mSignaturesDatabaseHelperProvider;
  }

  public static MembersInjector<SignaturesStorage> create(
      Provider<SignaturesDatabaseHelper> mSignaturesDatabaseHelperProvider) {
    return new SignaturesStorage_MembersInjector(mSignaturesDatabaseHelperProvider);
  }

  @Override
  public void injectMembers(SignaturesStorage instance) {
    // Fails with NullPointerException on a null target before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so each storage receives whatever the provider yields at that
    // time.
    instance.mSignaturesDatabaseHelper = mSignaturesDatabaseHelperProvider.get();
  }

  /**
   * Same assignment as injectMembers but without the null check, so a null instance throws on the
   * field write.
   */
  public static void injectMSignaturesDatabaseHelper(SignaturesStorage instance,
      Provider<SignaturesDatabaseHelper> mSignaturesDatabaseHelperProvider) {
    instance.mSignaturesDatabaseHelper = mSignaturesDatabaseHelperProvider.get();
  }
}
