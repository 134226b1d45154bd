/*
 * Callback contract that hands a ProviderModule to its onBundle implementation.
 */
package app.listeners;

public interface BundleListener {
    void onBundle(ProviderModule providerModule);
}
