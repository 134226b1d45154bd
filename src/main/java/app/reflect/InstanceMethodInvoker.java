/*
 * Creates an object for a requested class by passing it to checkAllocatable, then reflectively
 * calling a stored method on a stored receiver with that class as its only argument.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceMethodInvoker extends Allocator {

    public final Method method;
    public final Object receiver;

    public InstanceMethodInvoker(Object receiver, Method method) {
        this.method = method;
        this.receiver = receiver;
    }

    @Override
    public final Object allocate(Class either) throws IllegalAccessException, InvocationTargetException {
        checkAllocatable(either);
        return method.invoke(receiver, new Object[]{ either });
    }
}
