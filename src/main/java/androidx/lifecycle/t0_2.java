/*
 * Holds a set of static helpers, each of which builds a message from its arguments and throws
 * without returning. Instances carry a kind code m. isCancelled() reports the current thread's
 * interrupt status for kind 6 and returns false for every other kind.
 */
package androidx.lifecycle;

import com.melratia.trojanscanner.commerce.funnel.ConfigListener;
import com.melratia.trojanscanner.pro.ProSetupViewModel;

import app.scan2.Cancellable;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeoutException;

// Shared throw helpers plus small interface implementations selected by m.
public final class t0_2 implements Cancellable, ConfigListener {
    /**
     * The view model argument is ignored. Kind 22 makes isCancelled() return false.
     */
    public t0_2(ProSetupViewModel proSetupScreen) {
        this(22);
    }

    public static void a() {
        throw new NoSuchElementException();
    }

    public static void e(int count, Object first, Object second, int found) {
        // The count follows the second argument with no separator, so e(2, "foo", " takes ", 1)
        // gives "foo takes 2 parameters found 1".
        throw new IllegalArgumentException("" + first + second + count + " parameters found " + found);
    }

    public static void c(int capacity, int size) {
        // capacity only presizes the builder. The message is the fixed sentence plus the size, so
        // -1 ends in "was -1".
        throw new IllegalStateException(new StringBuilder(capacity).append("serialized size must be non-negative, was ").append(size).toString());
    }

    public static void f(Object message, Object subject) throws TimeoutException {
        throw new TimeoutException(message + " for " + subject);
    }

    public static void h(Object first, Object second, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void j(String prefix, Object value) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void l(String prefix, Object first, Object second, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(first).append(second).toString(), cause);
    }

    public static void m(String prefix, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    /**
     * The caller's builder is modified before the throw, so it keeps both appended values
     * afterwards.
     */
    public static void n(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void p(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void r(String prefix, Object value) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void s(String prefix, Object value) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public final int m;

    public t0_2(int kind) {
        this.m = kind;
    }

    @Override
    public final boolean isCancelled() {
        switch (this.m) {
            case 6:
                // isInterrupted() reads the interrupt flag without clearing it, so repeated checks
                // keep returning true.
                return Thread.currentThread().isInterrupted();
            default:
                return false;
        }
    }
}
