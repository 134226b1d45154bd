package com.melratia.trojanscanner.activity;

import android.content.Context;

import com.melratia.trojanscanner.feedback.scanner.ScannerExecutors;

import container.AppContainer;
import database.DatabaseConnection;

import javax.inject.Provider;

/**
 * Two roles chosen by kind. Built with a module (kinds 5 and 6) it is a provider: 5 the
 * ScannerExecutors, 6 the scan-run database connection. Built with one provider (kinds 0 to 4 and 8 to 11) it holds that provider for
 * the screen that reads it.
 */
public final class ActivityProviderFactory implements Provider {

    public final int kind;

    public final Object module;

    public final Provider provider;

    public ActivityProviderFactory(Object module, Provider provider, int kind) {
        this.module = module;
        this.provider = provider;
        this.kind = kind;
    }

    public ActivityProviderFactory(Provider provider, int kind) {
        this(null, provider, kind);
    }

    @Override
    public Object get() {
        switch (kind) {
            case 5:
                return new ScannerExecutors();
            case 6:
                return new DatabaseConnection(AppContainer.from((Context) provider.get()).component);
            default:
                throw new IllegalStateException("No product for kind " + kind);
        }
    }
}
