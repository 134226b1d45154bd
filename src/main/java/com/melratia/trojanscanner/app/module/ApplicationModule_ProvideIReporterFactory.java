/*
 * Delegates Factory<IReporter> requests to ApplicationModule.provideIReporter, storing the module
 * once and querying it on each get().
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.report.IReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIReporterFactory implements Factory<IReporter> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideIReporterFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public IReporter get() {
        // The message states the rule being enforced: a provider without @Nullable must not yield
        // null.
        return Preconditions.checkNotNull(module.provideIReporter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IReporter> create(ApplicationModule module) {
        return new ApplicationModule_ProvideIReporterFactory(module);
    }

    /**
     * Returns whatever the module gives, null included.
     */
    public static IReporter proxyProvideIReporter(ApplicationModule instance) {
        return instance.provideIReporter();
    }
}
