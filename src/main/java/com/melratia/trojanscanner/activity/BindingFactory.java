package com.melratia.trojanscanner.activity;

import javax.inject.Provider;

/**
 * Holds two providers for the screen that reads them.
 */
public final class BindingFactory {

    public final Provider firstProvider;

    public final Provider secondProvider;

    public BindingFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }
}
