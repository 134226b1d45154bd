/*
 * Creates an object for a requested class by passing it to checkAllocatable, then calling a stored
 * static method with that class and a fixed int, which is boxed to Integer inside the argument
 * array.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticIntMethodInvoker extends Allocator {

    public final Method method;
    public final int value;

    public StaticIntMethodInvoker(int value, Method method) {
        this.method = method;
        this.value = value;
    }

    @Override
    public final Object allocate(Class either) throws IllegalAccessException, InvocationTargetException {
        checkAllocatable(either);
        return method.invoke(null, new Object[]{ either, value });
    }
}
