package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.util.ResultConsumer;

/**
 * Results of the ignore list screen's background work, chosen by kind. Kind 0: an entry was removed
 * from the ignore list, so its row leaves the screen.
 */
public final class LoadingIndicator implements ResultConsumer {
    public final int kind;
    public final IgnoreListActivity activity;

    public LoadingIndicator(int kind, IgnoreListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        IgnoreListActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) {
            return;
        }
        act.items.remove(result);
        act.adapter.ignored.remove(result);
        act.adapter.notifyDataSetChanged();
        act.updateViews();
    }
}
