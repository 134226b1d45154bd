/*
 * Bridges ApplicationModule.provideIScanLogger to a Factory<IScanLogger>; the static create() is
 * shorthand for the constructor and returns the result under the Factory type.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.feedback.log.IScanLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIScanLoggerFactory implements Factory<IScanLogger> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideIScanLoggerFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public IScanLogger get() {
        // Each call reaches the module anew and throws NullPointerException on a null result.
        return Preconditions.checkNotNull(module.provideIScanLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IScanLogger> create(ApplicationModule module) {
        return new ApplicationModule_ProvideIScanLoggerFactory(module);
    }

    /**
     * No null check.
     */
    public static IScanLogger proxyProvideIScanLogger(ApplicationModule instance) {
        return instance.provideIScanLogger();
    }
}
