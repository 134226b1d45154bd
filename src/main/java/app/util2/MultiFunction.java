/*
 * Builds a key object from a (Long, String) pair, with the record type chosen by classId.
 */
package app.util2;

import java.util.function.BiFunction;

import manualscan.SelectReportLinks;

public final class MultiFunction implements BiFunction {
    public final int classId;

    @Override
    public final Object apply(final Object obj, final Object obj2) {
        // classId 0 builds an UnsentLogKey, and any other value builds SelectReportLinks. In both
        // cases the arguments are swapped into (String, long) order. A null or non-Long first
        // argument, or a null second argument, throws.
        switch (this.classId) {
            case 0:
                long longValue = ((Long) obj).longValue();
                final String str = (String) obj2;
                str.getClass();
                return new UnsentLogKey(str, longValue);
            default:
                long longValue2 = ((Long) obj).longValue();
                final String str3 = (String) obj2;
                str3.getClass();
                return new SelectReportLinks(str3, longValue2);
        }
    }

    public MultiFunction(int i) {
        this.classId = i;
    }
}
