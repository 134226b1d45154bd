/*
 * Flips the rating list between two orders on each menu click: it toggles the activity's showList
 * flag, re-sorts the shared items list in place with SortComparator mode 0 or 1, tells the adapter
 * the data changed, then sets the menu icon to match the new flag.
 */
package com.melratia.trojanscanner.activity;

import android.view.MenuItem;

import com.melratia.trojanscanner.R;

import java.util.ArrayList;
import java.util.Collections;

/** Toggle the rating list sort direction. */
public final class RatingSortClickListener implements MenuItem.OnMenuItemClickListener {
    public final RatingActivity activity;
    public final MenuItem item;

    public RatingSortClickListener(RatingActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        RatingActivity act = activity;
        act.settingsManager.playClick();
        ArrayList items = act.items;
        if (act.showList) {
            act.showList = false;
            Collections.sort(items, new SortComparator(0));
            act.adapter.notifyDataSetChanged();
        } else {
            act.showList = true;
            Collections.sort(items, new SortComparator(1));
            act.adapter.notifyDataSetChanged();
        }
        // The icon follows the flag after the toggle: true shows ic_filter_menu (list sorted with
        // mode 1), false shows ic_filter_menu_asc (mode 0).
        if (act.showList)
            item.setIcon(act.getApplicationContext().getDrawable(R.mipmap.ic_filter_menu));
        else
            item.setIcon(
                    act.getApplicationContext().getDrawable(R.mipmap.ic_filter_menu_asc));
        return true;
    }
}
