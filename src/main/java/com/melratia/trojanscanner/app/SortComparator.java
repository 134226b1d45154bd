package com.melratia.trojanscanner.app;

import java.util.Comparator;

import app.records2.UsageStatItem;

/**
 * Comparator whose ordering is selected by {@link #kind}.
 */
public final class SortComparator implements Comparator {

    // Orders Long values ascending.
    public static final SortComparator LONG_ASCENDING = new SortComparator(6);

    /**
     * Cases 3, 6 and 7 each pick an ordering (the merged library kinds are in SortComparatorLibraryRoles); any other value falls back to Comparable natural order.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            case 3:
                return ((String) o1).compareTo((String) o2);
            case 6: {
                Long a = (Long) o1;
                Long b = (Long) o2;
                // Long.compare cannot overflow the way subtracting two longs can.
                return Long.compare(a, b);
            }
            case 7: {
                UsageStatItem a = (UsageStatItem) o1;
                UsageStatItem b = (UsageStatItem) o2;
                if (a.lastTimeUsed == b.lastTimeUsed) {
                    return 0;
                }
                // Sorts by lastTimeUsed descending.
                return a.lastTimeUsed > b.lastTimeUsed ? -1 : 1;
            }
            default:
                return ((Comparable) o1).compareTo((Comparable) o2);
        }
    }
}
