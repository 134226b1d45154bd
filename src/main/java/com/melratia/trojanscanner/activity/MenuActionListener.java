/*
 * Handles expand and collapse of a menu action view: mode 0 drives the quarantine screen's search
 * item directly, while any other mode forwards both events to the delegate listener and returns
 * its answer.
 */
package com.melratia.trojanscanner.activity;

import android.view.Menu;
import android.view.MenuItem;

import com.melratia.trojanscanner.R;

public final class MenuActionListener implements MenuItem.OnActionExpandListener {
    /** 0 = QuarantineActivity (target: QuarantineActivity, delegate: Menu),
     *  otherwise forwards to a listener (target: n.s_2, delegate: MenuItem.OnActionExpandListener). */
    public final int mode;
    public final Object target;
    public final Object delegate;

    public MenuActionListener(int mode, Object target, Object delegate) {
        this.mode = mode;
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
        switch (mode) {
            case 0:
                ((Menu) delegate).findItem(R.id.calendarItem).setVisible(false);
                return true;
            default:
                return ((MenuItem.OnActionExpandListener) delegate).onMenuItemActionExpand(item);
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
        switch (mode) {
            case 0:
                QuarantineActivity act = (QuarantineActivity) target;
                // Collapsing clears the query first so refreshList works without a search filter,
                // then invalidateOptionsMenu makes the framework prepare the options menu again.
                act.searchQuery = null;
                act.refreshList();
                act.invalidateOptionsMenu();
                return true;
            default:
                return ((MenuItem.OnActionExpandListener) delegate).onMenuItemActionCollapse(item);
        }
    }
}
