// Library roles of the R8-merged SortComparator (stays out of the build): kinds 0, 1, 2, 4, 5, 8 compare
// obfuscated library types (kind 4 = RecyclerView GapWorker task order). Moved here unchanged.
package com.melratia.trojanscanner.app;

import o1.o_2;

final class SortComparatorLibraryRoles {
    static int compare(int kind, Object o1, Object o2) {
        switch (kind) {
            case 0:
                // Kind 0 never returns; it throws whatever s2.e_2.f builds from o1.
                throw s2.e_2.f(o1);
            case 1: {
                db.l_2 a = (db.l_2) o1;
                db.l_2 b = (db.l_2) o2;
                return a.a.compareTo(b.a);
            }
            case 2: {
                f3.a_2 a = (f3.a_2) o1;
                f3.a_2 b = (f3.a_2) o2;
                return a.f > b.f ? 1 : (a.f < b.f ? -1 : 0);
            }
            case 4: {
                o_2 a = (o_2) o1;
                o_2 b = (o_2) o2;
                // Entries with a null d sort after entries that have one.
                if ((a.d == null) != (b.d == null)) {
                    return a.d == null ? 1 : -1;
                }
                // For equal a: b descending, then c ascending. Otherwise entries with a true come
                // first.
                if (a.a == b.a) {
                    int cmp = b.b - a.b;
                    return cmp != 0 ? cmp : a.c - b.c;
                }
                return a.a ? -1 : 1;
            }
            case 5: {
                d3.h_2 a = (d3.h_2) o1;
                d3.h_2 b = (d3.h_2) o2;
                // Both a fields must hold Characters, or the cast throws ClassCastException.
                return (Character) a.a - (Character) b.a;
            }
            case 8: {
                d3.h_2 a = (d3.h_2) o1;
                d3.h_2 b = (d3.h_2) o2;
                return (Integer) a.a - (Integer) b.a;
            }
            default:
                throw new IllegalArgumentException();
        }
    }
}
