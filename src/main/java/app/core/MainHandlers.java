/*
 * Creates Handlers that post asynchronous messages, choosing the method by API level, and builds
 * one for the main looper when the class loads.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.util.Objects;

import results.ExceptionWrapper;

public abstract class MainHandlers {
    // Creates an asynchronous Handler through reflection, falling back to a plain one
    public static Handler createHandler(Looper looper) {
        try {
            // From API 28 the static Handler.createAsync is called by reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                return (Handler) Objects.requireNonNull(Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper));
            } else {
                try {
                    // Below API 28 the hidden constructor with an async flag is tried, and if it
                    // is missing a plain Handler is returned.
                    Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
                    return constructor.newInstance(looper, null, true);
                } catch (NoSuchMethodException missing) {
                    return new Handler(looper);
                }
            }
        } catch (Throwable thrown) {
            // Reflective failures propagate unchanged because rethrow never returns.
            throw rethrow(thrown);
        }
    }

    private static volatile Choreographer choreographer;

    static {
        Object temp3;
        try {
            // Failure here is caught so loading the class does not fail.
            temp3 = new HandlerRunnable(createHandler(Looper.getMainLooper()), false);
        } catch (Throwable error) {
            temp3 = new ExceptionWrapper(error);
        }
        Object temp2 = temp3 instanceof ExceptionWrapper ? null : temp3;
        HandlerRunnable mainHandler = (HandlerRunnable) temp2;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown; the return type lets callers
        // write throw.
        throw (T) thrown;
    }

}
