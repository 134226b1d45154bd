/*
 * Fans each logging call out to every LogTree in Logger2.trees, passing the original arguments on
 * and leaving formatting to each tree. Because this class overrides the public entry points
 * instead of formatting anything itself, its own log method is never meant to run. An empty trees
 * array makes every call do nothing.
 */
package logging;

import com.melratia.trojanscanner.util.StackTraceIOException;

public final class BroadcastLogger extends LogTree {

    @Override public final void verbose(String message, Object... args) {
        // The enhanced for loop reads the volatile array once, so an array swapped in during the
        // call only affects later calls.
        for (LogTree tree : Logger2.trees) {
            tree.verbose(message, args);
        }
    }

    @Override public final void fatal(Throwable t) {
        for (LogTree tree : Logger2.trees) {
            tree.fatal(t);
        }
    }

    @Override public final void fatalWithMessage(Throwable t, String message, Object... args) {
        for (LogTree tree : Logger2.trees) {
            tree.fatalWithMessage(t, message, args);
        }
    }

    @Override public final void unexpected(Object... args) {
        for (LogTree tree : Logger2.trees) {
            tree.unexpected(args);
        }
    }

    @Override public final void log(int priority, String tag, String message, Throwable t) {
        throw new AssertionError("Missing override for log method.");
    }

    @Override public final void warn(StackTraceIOException e) {
        for (LogTree tree : Logger2.trees) {
            tree.warn(e);
        }
    }

    @Override public final void warnWithException(Exception e, String message, Object... args) {
        for (LogTree tree : Logger2.trees) {
            tree.warnWithException(e, message, args);
        }
    }

    @Override public final void warnWithMessage(String message, Object... args) {
        for (LogTree tree : Logger2.trees) {
            tree.warnWithMessage(message, args);
        }
    }

}
