/*
 * Polled by long-running work to learn whether it should stop.
 */
package app.scan2;

public interface Cancellable {
    boolean isCancelled();
}
