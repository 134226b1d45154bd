package androidx.lifecycle;

import android.view.View;

import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.u1_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.firebase.datatransport.TransportRegistrar;

import com.melratia.trojanscanner.commerce.funnel.ConfigListener;
import com.melratia.trojanscanner.parser.CancellationChecker;
import com.melratia.trojanscanner.pro.ProSetupViewModel;

import g0.i1_2;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeoutException;

// Shared throw helpers plus small interface implementations selected by m
public final class t0_2 implements db.a_2, g0.o_2, CancellationChecker, ConfigListener, m6.d_2 {
    /**
     * The argument is ignored; this always builds kind 22.
     */
    public t0_2(ProSetupViewModel proSetupScreen) {
        this(22);
    }

    public static void a() {
        throw new NoSuchElementException();
    }

    /**
     * The message is first, second, count, then " parameters found " and found. For example, e(2,
     * "f", " needs ", 1) gives "f needs 2 parameters found 1".
     */
    public static void e(int count, Object first, Object second, int found) {
        throw new IllegalArgumentException("" + first + second + count + " parameters found " + found);
    }

    public static void c(int capacity, int size) {
        // The capacity only presizes the builder; the message holds the fixed text and size.
        throw new IllegalStateException(new StringBuilder(capacity).append("serialized size must be non-negative, was ").append(size).toString());
    }

    public static void f(Object message, Object subject) throws TimeoutException {
        throw new TimeoutException(message + " for " + subject);
    }

    public static void h(Object first, Object second, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void i(String message) {
        // u1_2 is thrown without a throws clause. The RuntimeException return type is never
        // produced and only lets callers write throw.
        throw sneakyThrow(new u1_2(message));
    }

    public static void j(String prefix, Object value) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void k(String prefix, Object first, Object second, long firstValue, Object third, long secondValue) throws h3.a_2 {
        throw new h3.a_2(new StringBuilder(prefix).append(first).append(second).append(firstValue).append(third).append(secondValue).toString());
    }

    public static void l(String prefix, Object first, Object second, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(first).append(second).toString(), cause);
    }

    public static void m(String prefix, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    /**
     * The caller's builder is changed before the throw.
     */
    public static void n(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void o() throws t1_2 {
        throw new t1_2();
    }

    public static void p(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void q(String message) {
        throw sneakyThrow(new d2_2(message));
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
    public final Object g(cf.d0_2 container) {
        // Kinds 25 and 26 pick c and b; every other kind uses a.
        switch (this.m) {
            case 25:
                return TransportRegistrar.c(container);
            case 26:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }

    /**
     * This does nothing for every kind.
     */
    @Override
    public final void b() {
    }

    // Applies the insets as padding of the view
    @Override
    public final i1_2 d(View view, i1_2 insets) {
        z.b_2 padding = insets.a.f(143);
        view.setPadding(padding.a, padding.b, padding.c, padding.d);
        return i1_2.b;
    }

    @Override
    public final boolean isCancelled() {
        // Only kind 6 checks interruption, and isInterrupted leaves the flag set.
        switch (this.m) {
            case 6:
                return Thread.currentThread().isInterrupted();
            default:
                return false;
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown unchanged, and
        // this never returns normally.
        throw (T) thrown;
    }
}
