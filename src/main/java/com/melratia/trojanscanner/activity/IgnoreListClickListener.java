/*
 * Click handler for IgnoreListActivity. Kind 0 plays click feedback, collapses the search view
 * when its query is empty, then opens the add screen. Any other kind calls reloadList only while
 * retryAvailable is true, so with no retry pending the click does nothing.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.view.View;

/**
 * Click handler for the ignore list screen: kind 0 opens the add-APK screen,
 * other kinds reload the list when a reload is available.
 */
public final class IgnoreListClickListener implements View.OnClickListener {
    public final int kind;
    public final IgnoreListActivity activity;

    public IgnoreListClickListener(IgnoreListActivity ignoreListActivity, int i) {
        this.kind = i;
        this.activity = ignoreListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                IgnoreListActivity ignoreListActivity = activity;
                ignoreListActivity.clickFeedback.playClick();

                // All three conditions are needed. A non-empty query, or no search item or query,
                // leaves the search view as it is.
                if (ignoreListActivity.searchItem != null && ignoreListActivity.searchQuery != null && ignoreListActivity.searchQuery.isEmpty()) {
                    ignoreListActivity.searchItem.collapseActionView();
                }

                Intent intent = new Intent(ignoreListActivity, AddApkToIgnoreListActivity.class);
                ignoreListActivity.startActivity(intent);
                return;
            default:
                IgnoreListActivity ignoreListActivity2 = activity;

                if (ignoreListActivity2.retryAvailable) {
                    ignoreListActivity2.reloadList();
                    return;
                }
                return;
        }
    }
}
