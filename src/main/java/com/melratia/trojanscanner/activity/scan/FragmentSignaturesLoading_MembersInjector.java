/*
 * Sets the SignaturesManager field of FragmentSignaturesLoading from a Dagger provider. The
 * injector built by create does this through injectMembers, and the static
 * injectMSignaturesManager does the same for a given instance.
 */
package com.melratia.trojanscanner.activity.scan;

import com.melratia.trojanscanner.scan.signatures.SignaturesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentSignaturesLoading_MembersInjector implements MembersInjector<FragmentSignaturesLoading> {
  private final Provider<SignaturesManager> mSignaturesManagerProvider;

  public FragmentSignaturesLoading_MembersInjector(
      Provider<SignaturesManager> mSignaturesManagerProvider) {
    this.mSignaturesManagerProvider = mSignaturesManagerProvider;
  }

  public static MembersInjector<FragmentSignaturesLoading> create(
      Provider<SignaturesManager> mSignaturesManagerProvider) {
    return new FragmentSignaturesLoading_MembersInjector(mSignaturesManagerProvider);
  }

  @Override
  public void injectMembers(FragmentSignaturesLoading instance) {
    // Throws a NullPointerException with a message before any assignment when given null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a value from the provider on each call, so the provider decides whether fragments
    // share one manager.
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }

  public static void injectMSignaturesManager(FragmentSignaturesLoading instance,
      Provider<SignaturesManager> mSignaturesManagerProvider) {
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }
}
