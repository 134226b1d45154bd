/*
 * Serves the ICollector binding by delegating to ApplicationModule.provideICollector; callers see
 * the interface, while the module picks the concrete class.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.feedback.collect.ICollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideICollectorFactory implements Factory<ICollector> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideICollectorFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public ICollector get() {
        // Fails fast with NullPointerException rather than letting a null ICollector reach an
        // injection site.
        return Preconditions.checkNotNull(module.provideICollector(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ICollector> create(ApplicationModule module) {
        return new ApplicationModule_ProvideICollectorFactory(module);
    }

    /**
     * Unchecked form of get() for callers that hold the module instance.
     */
    public static ICollector proxyProvideICollector(ApplicationModule instance) {
        return instance.provideICollector();
    }
}
