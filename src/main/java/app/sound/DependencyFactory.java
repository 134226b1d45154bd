/*
 * Factory whose kind decides what get() builds from the provider's Context: kind 1 gives a
 * SurveillanceInspector, kind 9 a ReportDaoImpl, and every other kind throws
 * IllegalStateException.
 */
package app.sound;

import android.content.Context;

import database.ReportDaoImpl;
import sentinel.Sentinel;
import surveillance.check.SurveillanceInspector;

public final class DependencyFactory implements dagger.internal.Factory {
    @SuppressWarnings("rawtypes")
    public final javax.inject.Provider provider;
    public final int kind;

    /**
     * This constructor always sets kind 9; the Sentinel argument is not stored.
     */
    public DependencyFactory(Sentinel sentinel, @SuppressWarnings("rawtypes") javax.inject.Provider provider) {
        this.kind = 9;
        this.provider = provider;
    }

    public DependencyFactory(@SuppressWarnings("rawtypes") javax.inject.Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // A new instance is built and the provider queried on every call; nothing is cached
        // between calls.
        switch (kind) {
            case 1:
                return new SurveillanceInspector((Context) provider.get());
            case 9:
                return new ReportDaoImpl((Context) provider.get());
            // Any kind other than 1 or 9 lands here. Its copied datatransport role (an event store
            // named "com.google.android.datatransport.events") is left to the real library.
            default:
                throw new IllegalStateException("DependencyFactory kind " + kind);
        }
    }
}
