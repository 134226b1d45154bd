/*
 * Polled by cancellation scopes to tell whether a scan should stop.
 */
package app.scan7;

public interface Cancellable {
    boolean isCancelled();
}
