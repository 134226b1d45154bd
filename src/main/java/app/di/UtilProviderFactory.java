/*
 * Builds a fresh utility object from the StartupInitializer's application context on each get().
 * Index 0 gives a PackageHelper, 1 a SoundPlayer and any other value a ContextHolder. That
 * ContextHolder is the util-package class, not the app.di one.
 */
package app.di;

import com.melratia.trojanscanner.util.PackageHelper;

import com.melratia.trojanscanner.util.ContextHolder;

import javax.inject.Provider;

import app.sound.SoundPlayer;

public final class UtilProviderFactory implements Provider {

    public final int index;

    public final StartupInitializer owner;

    public UtilProviderFactory(StartupInitializer owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                return new PackageHelper(owner.appContext);
            case 1:
                return new SoundPlayer(owner.appContext);
            default:
                return new ContextHolder(owner.appContext);
        }
    }
}
