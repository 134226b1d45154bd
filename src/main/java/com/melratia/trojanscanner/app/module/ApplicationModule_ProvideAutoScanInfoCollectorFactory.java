/*
 * Exposes ApplicationModule.provideAutoScanInfoCollector as a Factory<AutoScanInfoCollector>,
 * holding only the module reference. The collector is built without the module's Context.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.processor.collector.AutoScanInfoCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAutoScanInfoCollectorFactory implements Factory<AutoScanInfoCollector> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideAutoScanInfoCollectorFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public AutoScanInfoCollector get() {
        // One module call per get(), so two calls give two separate collectors unless a caller
        // keeps the first.
        return Preconditions.checkNotNull(module.provideAutoScanInfoCollector(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AutoScanInfoCollector> create(ApplicationModule module) {
        return new ApplicationModule_ProvideAutoScanInfoCollectorFactory(module);
    }

    /**
     * Bypasses the null check.
     */
    public static AutoScanInfoCollector proxyProvideAutoScanInfoCollector(ApplicationModule instance) {
        return instance.provideAutoScanInfoCollector();
    }
}
