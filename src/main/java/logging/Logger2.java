/*
 * Static entry point for logging: each method forwards to the single BroadcastLogger, which passes
 * the call on to every LogTree in trees.
 */
package logging;

import java.util.ArrayList;

public abstract class Logger2 {
    public static final ArrayList<LogTree> treeList = new ArrayList<>();
    /**
     * Volatile so that all threads see a replaced array; it starts empty, so logging does nothing
     * until sinks are installed.
     */
    public static volatile LogTree[] trees = new LogTree[0];
    public static final BroadcastLogger broadcaster = new BroadcastLogger();

    public static void verbose(String message, Object... args) {
        broadcaster.verbose(message, args);
    }

    public static void fatal(Throwable t) {
        broadcaster.fatal(t);
    }

    public static void fatalWithMessage(Throwable t, String message, Object... args) {
        broadcaster.fatalWithMessage(t, message, args);
    }

    public static void warnWithException(Exception e, String s, Object... objects) {
        broadcaster.warnWithException(e, s, objects);
    }

    public static void warnWithMessage(String message, Object... args) {
        broadcaster.warnWithMessage(message, args);
    }
}
