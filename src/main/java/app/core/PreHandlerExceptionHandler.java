/*
 * Forwards uncaught throwables to Thread's pre-handler on API 26 and 27, looking the method up by
 * reflection once and caching it in a volatile field.
 */
package app.core;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import handlers.BaseHandler;
import handlers.ExceptionHandlerHolder;
import threads.ThreadFactories;

public final class PreHandlerExceptionHandler extends BaseHandler implements ExceptionHandlerHolder {
    public PreHandlerExceptionHandler() {
        super(ThreadFactories.handlerKey);
    }

    /**
     * Holding this means no lookup has run yet; afterwards it holds the Method, or null when the
     * lookup failed, so a failed lookup is not retried.
     */
    private volatile Object _preHandler = this;

    // Passes the throwable to Thread's uncaught-exception pre-handler, looked up once, on API 26 and 27 only
    @Override public final void dispatchUncaught(Throwable throwable) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) return;

        Object temp;
        if ((temp = _preHandler) != this) {
        } else {
            try {
                Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // Only a public static method is kept, because it is invoked with a null receiver.
                method = Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers()) ? method : null;
                temp = method;
            } catch (Throwable ignore) {
                temp = null;
            }
            _preHandler = temp;
        }
        Method method = (Method) temp;
        // The result is used only if it is an UncaughtExceptionHandler, so no method or a null
        // result makes the call do nothing.
        Object temp1 = method != null ? method.invoke(null) : null;

        Thread.UncaughtExceptionHandler handler = temp1 instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) temp1 : null;
        if (handler != null) handler.uncaughtException(Thread.currentThread(), throwable);
    }
}
