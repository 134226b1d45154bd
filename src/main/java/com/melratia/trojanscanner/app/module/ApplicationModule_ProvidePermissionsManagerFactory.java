/*
 * Backs the PermissionUtil binding with ApplicationModule.providePermissionsManager; the factory
 * name follows the module method, not the type it returns.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.util.PermissionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePermissionsManagerFactory implements Factory<PermissionUtil> {
    private final ApplicationModule module;

    public ApplicationModule_ProvidePermissionsManagerFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public PermissionUtil get() {
        // Returns a new PermissionUtil built on the module's Context, or throws
        // NullPointerException with the quoted message if the module returns null.
        return Preconditions.checkNotNull(module.providePermissionsManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PermissionUtil> create(ApplicationModule module) {
        return new ApplicationModule_ProvidePermissionsManagerFactory(module);
    }

    /**
     * Unchecked direct call.
     */
    public static PermissionUtil proxyProvidePermissionsManager(ApplicationModule instance) {
        return instance.providePermissionsManager();
    }
}
