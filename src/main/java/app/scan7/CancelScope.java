/*
 * Tracks per-thread cancellation through a stack of scopes linked by parent: each new scope
 * becomes the thread's current one, and close restores its parent, so scopes must close in reverse
 * order of creation, as try-with-resources does.
 */
package app.scan7;


/** Nested per-thread scope that reports whether the running scan was cancelled. */
public final class CancelScope implements AutoCloseable {
    public static final ThreadLocal<CancelScope> CURRENT = new ThreadLocal<>();

    public final Cancellable token;
    public final CancelScope parent;

    public CancelScope(Cancellable token) {
        this.token = token;
        parent = CURRENT.get();
        CURRENT.set(this);
    }

    /**
     * Returns true if the thread is interrupted or any token from the current scope outward
     * reports cancellation; with no open scope and no interrupt it returns false.
     */
    public static boolean isCancelledInScope() {
        if (Thread.currentThread().isInterrupted()) {
            return true;
        }
        for (CancelScope scope = CURRENT.get(); scope != null; scope = scope.parent) {
            if (scope.token.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void close() {
        if (CURRENT.get() != this) {
            throw new IllegalStateException("Scan cancellation scope closed out of order");
        }
        if (parent == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(parent);
        }
    }
}
