/*
 * Handles clicks inside an ignore-list row, by mode. Mode 0 opens or closes the row's action area
 * and records that state in the adapter's ignored list, which onBindViewHolder reads to restore
 * the state on reused rows. Any other mode plays a click sound. It then deletes the entry's stored
 * record by its apk id on the activity's TaskRunner and runs a DetailsCallback, with a
 * LoadingIndicator as the completion callback.
 */
package app.history.adapter;

import android.view.View;

import com.melratia.trojanscanner.activity.IgnoreListActivity;
import com.melratia.trojanscanner.activity.LoadingIndicator;
import com.melratia.trojanscanner.util.TaskRunner;

import app.dispatch.DetailsCallback;
import app.records2.FileRecord;

import java.util.ArrayList;

public final class IgnoreClickListener implements View.OnClickListener {
    public final int mode;
    public final IgnoreItemHolder owner;

    public IgnoreClickListener(IgnoreItemHolder ignoreItemHolder, int p) {
        this.mode = p;
        this.owner = ignoreItemHolder;
    }

    @Override
    public final void onClick(View view) {
        IgnoreItemHolder holder;
        switch (this.mode) {
            case 0:
                holder = this.owner;
                ArrayList ignoreList = holder.adapter.ignored;
                holder.viewModel.playClick();
                if (!holder.expanded) {
                    holder.expanded = true;
                    // The contains check keeps each entry in the list at most once, even after
                    // repeated clicks.
                    if (!ignoreList.contains(holder.item)) {
                        ignoreList.add(holder.item);
                    }
                    holder.expanded = true;
                    holder.actionsLayout.setVisibility(0);
                } else {
                    holder.expanded = false;
                    if (ignoreList.contains(holder.item)) {
                        ignoreList.remove(holder.item);
                    }
                    holder.expanded = false;
                    holder.actionsLayout.setVisibility(8);
                }
                return;
            default:
                holder = this.owner;
                IgnoreListAdapter2 adapter = holder.adapter;
                if (adapter.activity != null) {
                    holder.viewModel.playClick();
                    IgnoreListActivity target = adapter.activity;
                    FileRecord entry = holder.item;
                    int index = holder.getAdapterPosition();
                    TaskRunner nav = target.taskRunner;
                    // -1 is RecyclerView.NO_POSITION, returned when the row is no longer tied to
                    // an adapter position, for example during a removal animation; such clicks do
                    // nothing.
                    if (index != -1) {
                        // Any task still pending for the activity is cancelled before the new one
                        // is queued.
                        nav.cancelTask(target);
                        DetailsCallback params = new DetailsCallback(2, target, entry);
                        LoadingIndicator callback = new LoadingIndicator(0, target);
                        // Once the runner is closed the click is dropped without touching the
                        // database.
                        if (nav.closed) {
                            return;
                        }
                        // The exclusion is dropped off the main thread; the callback then takes the
                        // row off the list.
                        database.IgnoreDao ignoreDao = holder.presenter;
                        // entry and ignoreDao are captured as locals, so the task never reads the
                        // holder, whose item can be replaced by a later bind before the task runs.
                        nav.submit(target, () -> {
                            ignoreDao.deleteByApkId(entry.info.id);
                            return params.call();
                        }, callback);
                    }
                }
        }
    }
}
