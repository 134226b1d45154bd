package app.util2;

import app.functions.m_2;
import i0.a_2;
import kc.r_2;
import manualscan.SelectReportLinks;
import pc.v_2;
import rb.b_2;
import rb.d_2;
import rb.e_2;
import rb.g_2;
import rb.h_2;

/**
 * Each instance runs one fixed two-argument operation, chosen by classId in the constructor;
 * unknown ids fall through to the default branch.
 */
public final class MultiFunction implements m_2 {
    public final int classId;

    @Override
    public final Object i(final Object obj, final Object obj2) {
        switch (this.classId) {
            case 0:
                long longValue = ((Long) obj).longValue();
                final String str = (String) obj2;
                // Fails with NullPointerException on a null string before the key is built.
                str.getClass();
                return new UnsentLogKey(str, longValue);
            // Returns the first argument unchanged, so folding with it keeps the starting value.
            case 1:
                Boolean bool = (Boolean) obj;
                bool.booleanValue();
                final e_2 element = (e_2) obj2;
                return bool;
            case 2:
                return ((g_2) obj).x((e_2) obj2);
            case 3:
                return ((g_2) obj).x((e_2) obj2);
            case 4:
                // Counts elements: each call adds one to the running total, so folding over three
                // elements from 0 gives 3.
                int intValue = ((Integer) obj).intValue();
                final e_2 element1 = (e_2) obj2;
                return Integer.valueOf(intValue + 1);
            case 5:
                final e_2 element2 = (e_2) obj2;
                return obj;
            case 6:
                if (obj == null) {
                    final e_2 element6 = (e_2) obj2;
                } else {
                    a_2.f();
                }
                return null;
            case 7:
                v_2 scanSnapshotBuilder = (v_2) obj;
                final e_2 element3 = (e_2) obj2;
                return scanSnapshotBuilder;
            case 8:
                String str2 = (String) obj;
                e_2 element4 = (e_2) obj2;
                str2.getClass();
                element4.getClass();
                // Joins with ", " and no leading separator: "" plus A gives "A", then "A" plus B
                // gives "A, B".
                return str2.length() == 0 ? element4.toString() : str2 + ", " + element4;
            case 9:
                g_2 coroutineContext = (g_2) obj;
                e_2 element5 = (e_2) obj2;
                g_2 coroutineContext2 = element5;
                coroutineContext.getClass();
                coroutineContext2.getClass();
                // Drops any entry under the element's key first, so the element replaces it and is
                // not duplicated.
                g_2 rest = coroutineContext.q(element5.getKey());
                h_2 emptyContext = h_2.m;
                // Nothing else remains, so the element alone is the result.
                if (rest == emptyContext) {
                    return coroutineContext2;
                }
                d_2 contextKey = d_2.m;
                r_2 contextElement = (r_2) rest.k(contextKey);
                if (contextElement == null) {
                    coroutineContext2 = new b_2(element5, rest);
                } else {
                    g_2 restWithoutKey = rest.q(contextKey);
                    coroutineContext2 = restWithoutKey == emptyContext ? new b_2(contextElement, coroutineContext2) : new b_2(contextElement, new b_2(element5, restWithoutKey));
                }
                return coroutineContext2;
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
