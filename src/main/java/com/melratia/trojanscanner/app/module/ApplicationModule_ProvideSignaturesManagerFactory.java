/*
 * Routes Factory<ISignaturesManager> requests to ApplicationModule.provideSignaturesManager, which
 * needs no Context; the factory itself holds nothing but the module.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSignaturesManagerFactory implements Factory<ISignaturesManager> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideSignaturesManagerFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public ISignaturesManager get() {
        // Null is rejected with NullPointerException; each non-null result is a fresh
        // SignaturesManager from the module.
        return Preconditions.checkNotNull(module.provideSignaturesManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ISignaturesManager> create(ApplicationModule module) {
        return new ApplicationModule_ProvideSignaturesManagerFactory(module);
    }

    /**
     * Same call as get() without checking the result.
     */
    public static ISignaturesManager proxyProvideSignaturesManager(ApplicationModule instance) {
        return instance.provideSignaturesManager();
    }
}
