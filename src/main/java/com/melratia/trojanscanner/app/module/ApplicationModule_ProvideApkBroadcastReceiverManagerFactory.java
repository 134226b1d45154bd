/*
 * Wraps ApplicationModule.provideApkBroadcastReceiverManager as a Factory<ApkRestoringLiveData>.
 * get() asks the module on each call and throws if it returns null, while the static helpers build
 * the factory or call the module directly.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.scan.treat.restore.receiver.ApkRestoringLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApkBroadcastReceiverManagerFactory implements Factory<ApkRestoringLiveData> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApkBroadcastReceiverManagerFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public ApkRestoringLiveData get() {
        // Each call reaches the module, which builds a fresh object, so holding one instance is
        // left to the caller.
        return Preconditions.checkNotNull(module.provideApkBroadcastReceiverManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApkRestoringLiveData> create(ApplicationModule module) {
        return new ApplicationModule_ProvideApkBroadcastReceiverManagerFactory(module);
    }

    /**
     * Skips the null check that get() applies.
     */
    public static ApkRestoringLiveData proxyProvideApkBroadcastReceiverManager(ApplicationModule instance) {
        return instance.provideApkBroadcastReceiverManager();
    }
}
