package app.di;

import javax.inject.Provider;

/**
 * Holds the two providers a screen's items read their dependencies from. Each call to get() on
 * them may hand out a fresh object.
 */
public final class AppItemDependencies {

    public final Provider firstProvider;

    public final Provider secondProvider;

    public AppItemDependencies(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }
}
