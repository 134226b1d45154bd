/*
 * Adapts ApplicationModule.provideApkDataParser to Dagger's Factory<ApkDataParser>, keeping the
 * module passed at construction and calling it on every request.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.parser.ApkDataParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApkDataParserFactory implements Factory<ApkDataParser> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApkDataParserFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public ApkDataParser get() {
        // Throws NullPointerException with the quoted message if the module returns null;
        // otherwise returns a new ApkDataParser built with the module's Context.
        return Preconditions.checkNotNull(module.provideApkDataParser(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApkDataParser> create(ApplicationModule module) {
        return new ApplicationModule_ProvideApkDataParserFactory(module);
    }

    /**
     * Direct call with no null check.
     */
    public static ApkDataParser proxyProvideApkDataParser(ApplicationModule instance) {
        return instance.provideApkDataParser();
    }
}
