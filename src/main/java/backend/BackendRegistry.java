/*
 * Lazily creates backends by name and caches them. getBackend returns a cached backend if there is
 * one; otherwise it asks the factory helper for a factory, builds a BackendContext from the
 * config's context and two clocks plus the name, creates the backend and stores it. The method is
 * synchronized, so concurrent calls for one name create a single instance.
 */
package backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import app.scan5.BillingServiceHelper;

import net.HttpRequest;

import time.Clock;

import java.util.HashMap;

public final class BackendRegistry {
    // backends already created, by name
    public final HashMap backends;
    public final BillingServiceHelper factories;
    public final HttpRequest config;

    public BackendRegistry(Context context, HttpRequest config) {
        this.backends = new HashMap();
        this.factories = new BillingServiceHelper(context);
        this.config = config;
    }

    public final synchronized Backend getBackend(String name) {
        if (this.backends.containsKey(name)) {
            return (Backend) this.backends.get(name);
        }
        CctBackendFactory factory = this.factories.getFactory(name);
        if (factory == null) {
            // An unknown name caches nothing, so each later call for it asks the factory helper
            // again.
            return null;
        }
        HttpRequest config = this.config;
        BackendContext context = new BackendContext((Context) config.context, (Clock) config.wallClock, (Clock) config.monotonicClock, name);
        Backend backend = factory.create(context);
        this.backends.put(name, backend);
        return backend;
    }
}
