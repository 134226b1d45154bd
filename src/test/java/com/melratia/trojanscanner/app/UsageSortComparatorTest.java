package com.melratia.trojanscanner.app;

import static org.junit.Assert.assertEquals;

import app.records2.UsageStatItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

/** The unused-apps list order: most recently used first (SortComparator kind 7). */
public class UsageSortComparatorTest {

    private static UsageStatItem item(String name, long lastTimeUsed) {
        return new UsageStatItem(name, "pkg." + name, null, false, lastTimeUsed, 0L, "", "");
    }

    @Test
    public void usageItemsSortByLastUseDescending() {
        ArrayList<UsageStatItem> items = new ArrayList<>(Arrays.asList(item("a", 10L), item("b", 30L), item("c", 0L)));
        Collections.sort(items, new SortComparator(7));
        assertEquals("b", items.get(0).name);
        assertEquals("a", items.get(1).name);
        assertEquals("c", items.get(2).name);
    }
}
