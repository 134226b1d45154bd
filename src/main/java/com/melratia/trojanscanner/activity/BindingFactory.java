package com.melratia.trojanscanner.activity;

import javax.inject.Provider;

/**
 * Holds two providers for the screen that reads them. Built with a module it is the provider of
 * the ScanRunRepository, made from the first provider's context and the second's parts.
 */
public final class BindingFactory {

    public final Object module;

    public final Provider firstProvider;

    public final Provider secondProvider;

    public BindingFactory(Object module, Provider firstProvider, Provider secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public BindingFactory(Provider firstProvider, Provider secondProvider) {
        this(null, firstProvider, secondProvider);
    }
}
