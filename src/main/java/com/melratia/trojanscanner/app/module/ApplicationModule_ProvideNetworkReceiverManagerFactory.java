/*
 * Exposes ApplicationModule.provideNetworkReceiverManager as a Factory<NetworkReceiverManager>;
 * the manager is built from the module's Context each time get() runs.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.receiver.NetworkReceiverManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNetworkReceiverManagerFactory implements Factory<NetworkReceiverManager> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideNetworkReceiverManagerFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public NetworkReceiverManager get() {
        // Because the module builds a new manager per call, repeated get() calls return distinct
        // objects; a null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideNetworkReceiverManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NetworkReceiverManager> create(ApplicationModule module) {
        return new ApplicationModule_ProvideNetworkReceiverManagerFactory(module);
    }

    /**
     * Calls the module straight through, with no null check.
     */
    public static NetworkReceiverManager proxyProvideNetworkReceiverManager(ApplicationModule instance) {
        return instance.provideNetworkReceiverManager();
    }
}
