/*
 * Turns ApplicationModule.provideApplicationUtil into a Factory<ApplicationUtil>; create() and the
 * constructor only bind a module, and get() is where the object is actually built.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationUtilFactory implements Factory<ApplicationUtil> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationUtilFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public ApplicationUtil get() {
        // A null from the module ends here as a NullPointerException; a non-null result is
        // returned as is.
        return Preconditions.checkNotNull(module.provideApplicationUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApplicationUtil> create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationUtilFactory(module);
    }

    /**
     * Same module call as get(), minus the null check.
     */
    public static ApplicationUtil proxyProvideApplicationUtil(ApplicationModule instance) {
        return instance.provideApplicationUtil();
    }
}
