/*
 * Shares one static ReentrantLock for callers to coordinate on.
 */
package autoscan;

import java.util.concurrent.locks.ReentrantLock;

public abstract class StateGuard {
    public static final ReentrantLock lock = new ReentrantLock();
}
