/*
 * Static helpers that each throw one kind of exception or stream a CharSequence, plus an int kind
 * stored by the constructors.
 */
package app.billing;

import java.io.IOException;
import java.util.stream.IntStream;

/**
 * Shared throw helpers, and the billing marker handed to BillingManager.
 */
public final class TaskDispatcher {
    public final int kind;

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    public static IntStream codePointsOf(CharSequence sequence) {
        return sequence.codePoints();
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void fail(Object obj) {
        throw new AssertionError(obj);
    }

    /**
     * The message is str, then obj, then obj2 with no separator, e.g. ("x", 3, "bad: ") gives
     * "bad: x3".
     */
    public static void illegalArgument(Object obj, Object obj2, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void indexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIOExceptionJoined(String message, Object obj) {
        // Thrown and caught at once so sneakyThrow can rethrow the checked IOException unchanged
        // from a method that never declares it.
        try {
            throw new IOException(new StringBuilder(message).append(obj).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void wrapRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /**
     * Unlike codePointsOf, yields UTF-16 units: a character outside the Basic Multilingual Plane
     * gives two values here and one there.
     */
    public static IntStream charsOf(CharSequence sequence) {
        return sequence.chars();
    }

    public static void illegalArgumentEmpty() {
        throw new IllegalArgumentException();
    }

    public static void illegalArgumentOf(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void illegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIoMessage(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * obj is ignored; only kind is stored.
     */
    public TaskDispatcher(int kind, Object obj) {
        this.kind = kind;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original exception is thrown; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
