/*
 * Two-argument callback bound to an AbsentFieldTracker: it returns false when sw.k(idx) holds and
 * otherwise the result of sw.j(idx).h(). It also stores that same value in the tracker's absent
 * field, so the field always shows the latest call.
 */
package app.json;

import kotlin.jvm.functions.Function2;

public final class ReadIfAbsentAction extends bc.j_2 implements Function2 {
    public ReadIfAbsentAction(int param1, Object receiver, Class<?> owner, String name, String descriptor, int flags, int reflectionMethod) {
        super(param1, receiver, owner, name, descriptor, flags, reflectionMethod);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        boolean invoke;
        wc.c_2 sw = (wc.c_2) p0;
        int idx = ((Number) p1).intValue();
        
        invoke = sw.k(idx)
            ? false
            : sw.j(idx).h();
            
        ((AbsentFieldTracker) n).absent = invoke;
        return invoke;
    }
}
