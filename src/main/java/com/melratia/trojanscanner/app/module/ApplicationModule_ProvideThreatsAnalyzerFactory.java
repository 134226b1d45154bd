/*
 * Wraps ApplicationModule.provideThreatsAnalyzer in a Factory<ThreatsAnalyzer>, so the analyzer is
 * only built when get() is called.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.scan.analyzer.ThreatsAnalyzer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideThreatsAnalyzerFactory implements Factory<ThreatsAnalyzer> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideThreatsAnalyzerFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public ThreatsAnalyzer get() {
        // Throws NullPointerException with the quoted message if the module yields null.
        return Preconditions.checkNotNull(module.provideThreatsAnalyzer(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ThreatsAnalyzer> create(ApplicationModule module) {
        return new ApplicationModule_ProvideThreatsAnalyzerFactory(module);
    }

    /**
     * Module call with no null check; returns null if the module does.
     */
    public static ThreatsAnalyzer proxyProvideThreatsAnalyzer(ApplicationModule instance) {
        return instance.provideThreatsAnalyzer();
    }
}
