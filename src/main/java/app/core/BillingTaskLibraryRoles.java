// Play Billing's handler callback removal (BillingTask kind 0), a library copy that the optimizer
// merged into app.core.BillingTask. Nothing in the app calls it; it stays out of the build.
package app.core;

import results.VoidResult;

final class BillingTaskLibraryRoles {
    public static Object removeCallback(Object first, Object second) {
        HandlerRunnable owner = (HandlerRunnable) first;
        Runnable callback = (Runnable) second;
        // Removes the pending callback given as second from the owner's handler.
        owner.handler.removeCallbacks(callback);
        return VoidResult.INSTANCE;
    }
}
