/*
 * Supplies ISoundEffects through ApplicationModule.provideISoundEffects, which builds the sound
 * manager from the module's stored Context; the factory adds only a null check.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.sound.ISoundEffects;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideISoundEffectsFactory implements Factory<ISoundEffects> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideISoundEffectsFactory(ApplicationModule module) {

        this.module = module;
    }

    @Override
    public ISoundEffects get() {
        // A null from the module becomes a NullPointerException here rather than a null injection.
        return Preconditions.checkNotNull(module.provideISoundEffects(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ISoundEffects> create(ApplicationModule module) {
        return new ApplicationModule_ProvideISoundEffectsFactory(module);
    }

    /**
     * Module call without the null guard used in get().
     */
    public static ISoundEffects proxyProvideISoundEffects(ApplicationModule instance) {
        return instance.provideISoundEffects();
    }
}
