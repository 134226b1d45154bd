/*
 * Gives Dagger a Factory<SignaturesDatabaseHelper> backed by
 * DataModule.provideSignaturesDatabaseHelper. The module is held in a final field set once by the
 * constructor or by create; get() reads it on every call and the static proxy bypasses the factory
 * instance.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.helper.SignaturesDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideSignaturesDatabaseHelperFactory implements Factory<SignaturesDatabaseHelper> {
  private final DataModule module;

  public DataModule_ProvideSignaturesDatabaseHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public SignaturesDatabaseHelper get() {
    // No result is stored, so repeated get() calls repeat the module call; null triggers
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSignaturesDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignaturesDatabaseHelper> create(DataModule module) {
    return new DataModule_ProvideSignaturesDatabaseHelperFactory(module);
  }

  public static SignaturesDatabaseHelper proxyProvideSignaturesDatabaseHelper(DataModule instance) {
    return instance.provideSignaturesDatabaseHelper();
  }
}
