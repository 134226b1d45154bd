/*
 * Collapse listener for the search item of two ignore-list screens. Discriminator 0 expects
 * AddApkToIgnoreListActivity and any other value expects IgnoreListActivity. The cast fails on
 * collapse if the activity passed in does not match.
 */
package com.melratia.trojanscanner.activity;

import android.view.MenuItem;

// Resets the search of the ignore list screens when the search item collapses.
public final class MenuExpandListener implements MenuItem.OnActionExpandListener {
    public MenuExpandListener(BaseThemedActivity activity, final int discriminator) {
        this.discriminator = discriminator;
        this.activity = activity;
    }
    public final int discriminator;
    public final BaseThemedActivity activity;

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem p0) {
        switch (this.discriminator) {
            case 0:
                ((AddApkToIgnoreListActivity) this.activity).onQueryTextChange("");
                break;
            default:
                final IgnoreListActivity activity = (IgnoreListActivity) this.activity;
                // searchQuery is cleared before refreshList, so the list is rebuilt without a
                // filter. The other screen is instead given an empty query string.
                activity.searchQuery = null;
                activity.refreshList();
                break;
        }
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem p0) {
        // Returning true lets the search item expand.
        return true;
    }
}
