/*
 * Provides one of three values from a context provider, picked by the mode number given at
 * construction. Mode 5 yields a new ScannerExecutors, and mode 6 yields the scan component held by
 * the app container. Any other mode yields the application's package name. Each get call reads the
 * context from the provider again, so nothing is cached here.
 */
package com.melratia.trojanscanner.activity;

import android.content.Context;

import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.feedback.scanner.ScannerExecutors;

import container.AppContainer;

public final class SettingsParams implements dagger.internal.Factory {

    public final int mode;
    public final javax.inject.Provider contextProvider;

    /**
     * The first argument is not stored; only the provider and mode are kept.
     */
    public SettingsParams(Object obj, javax.inject.Provider provider, int i) {
        mode = i;
        contextProvider = provider;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 5:
                Context context = (Context) contextProvider.get();
                // A new executor holder is built on every call, so callers do not share one
                // through this factory.
                ScannerExecutors scannerExecutors = new ScannerExecutors();
                context.getApplicationContext();
                return scannerExecutors;
            case 6:
                ScanComponent scanComponent = AppContainer
                        .from((Context) contextProvider.get()).component;
                // A null component is reported as a NullPointerException with the provider-contract
                // message.
                if (scanComponent == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return scanComponent;
            default:
                // Covers every mode except 5 and 6, so an unknown mode silently returns the
                // package name.
                String packageName = ((Context) contextProvider.get()).getPackageName();
                if (packageName == null)
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                return packageName;
        }
    }

    public SettingsParams(javax.inject.Provider provider, int i) {
        mode = i;
        contextProvider = provider;
    }
}
