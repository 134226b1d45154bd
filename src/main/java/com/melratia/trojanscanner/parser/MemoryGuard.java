/*
 * Holds the shared fair single-permit lock used around resource parsing, plus a check that an
 * allocation of a given size fits under the heap limit while still leaving a reserve.
 */
package com.melratia.trojanscanner.parser;

import java.io.IOException;
import java.util.concurrent.Semaphore;

public abstract class MemoryGuard {
    public static final Semaphore parseLock = new Semaphore(1, true);

    // keeps a reserve of 16 MiB or an eighth of the maximum heap, whichever is larger
    public static void ensureMemoryFor(long required) throws IOException {
        Runtime rt = Runtime.getRuntime();
        long headroom = Math.max(0x1000000L, rt.maxMemory() / 8L);
        // With a 256 MiB heap the reserve is 32 MiB, so any request above 224 MiB fails at once.
        long maxUsable = Math.max(0L, rt.maxMemory() - headroom);
        if (required < 0L || required > maxUsable) {
            throw new IOException("Insufficient memory for APK metadata");
        }
        long available = rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
        if (required <= Math.max(0L, available - headroom)) {
            return;
        }
        // A single GC is requested only when the first estimate falls short, and the check is then
        // repeated.
        rt.gc();
        available = rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
        if (required > Math.max(0L, available - headroom)) {
            throw new IOException("Insufficient memory for APK metadata");
        }
    }
}
