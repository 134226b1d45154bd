/*
 * Creates an object for a requested class by passing it to checkAllocatable, then calling a stored
 * static method with two arguments: that class and Object.class.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticClassMethodInvoker extends Allocator {

    public final Method method;

    public StaticClassMethodInvoker(Method method) {
        this.method = method;
    }

    @Override
    public final Object allocate(Class either) throws IllegalAccessException, InvocationTargetException {
        checkAllocatable(either);
        return method.invoke(null, new Object[]{ either, Object.class });
    }
}
