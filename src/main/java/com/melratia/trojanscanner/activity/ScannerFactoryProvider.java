package com.melratia.trojanscanner.activity;

import javax.inject.Provider;

/**
 * Holds two providers for the screen or store that reads them.
 */
public final class ScannerFactoryProvider {
    public final Provider hostProvider;
    public final Provider fileProvider;

    public ScannerFactoryProvider(Provider hostProvider, Provider fileProvider) {
        this.hostProvider = hostProvider;
        this.fileProvider = fileProvider;
    }
}
