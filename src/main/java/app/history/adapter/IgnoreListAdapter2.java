/*
 * Binds a list of FileRecord entries into swipeable ignore-list rows. Each bind restores the row's
 * open or closed state from the ignored list and shows the package name with the current query
 * highlighted. It then queues a ScanTask for the row on a TaskRunner. That runner exists only
 * while the adapter is attached to a RecyclerView: attach creates it, detach closes and drops it,
 * and recycling a row cancels that row's task. items and ignored must be set before any row is
 * bound.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.IgnoreListActivity;
import com.melratia.trojanscanner.util.TaskRunner;

import diagnostics.Diagnostics;
import app.dispatch.PurchaseUpdateListener;
import app.records2.FileRecord;
import app.scanning.ScanTask;
import app.support.AppHelpers;
import app.util.CommonHelpers;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreListAdapter2 extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public String query;
    public List items;
    public Context context;
    /**
     * Entries whose action area is open; IgnoreClickListener adds and removes entries here when a
     * row is toggled.
     */
    public ArrayList ignored;
    public IgnoreListActivity activity;
    public TaskRunner loader;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return -1L;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attaching again after a detach builds a fresh runner, because detach closes the old one
        // and sets the field to null.
        if (this.loader == null) {
            this.loader = new TaskRunner(2);
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        IgnoreItemHolder item = (IgnoreItemHolder) holder;
        FileRecord entry = (FileRecord) this.items.get(position);
        item.item = entry;
        IgnoreListAdapter2 adapter = item.adapter;
        if (adapter.ignored.contains(entry)) {
            item.expanded = true;
            item.actionsLayout.setVisibility(0);
        } else {
            item.expanded = false;
            item.actionsLayout.setVisibility(8);
        }
        // Icon, type and size are reset because the holder may still show values from the entry it
        // showed before.
        item.iconView.setImageResource(R.mipmap.ic_default_launcher);
        String name = entry.info.packageName;
        item.dateView.setText(AppHelpers.highlightMatch(adapter.context, adapter.query, name));
        item.typeView.setText("");
        item.sizeView.setText("");
        TaskRunner runner = adapter.loader;
        // With no runner the adapter is detached, and the row is bound without the background
        // task.
        if (runner != null) {
            // Tasks are keyed by the holder, so onViewRecycled can cancel them with the same key.
            runner.submit(item, new ScanTask(3, item, entry), new PurchaseUpdateListener(11, item));
        }
        // Only the left edge drags, pulling the name view out; right swipes are turned off.
        item.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        item.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, item.nameView);
        item.swipeLayout.setRightSwipeEnabled(false);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ignore, parent, false);

        // missingId is advanced before each lookup, so when a lookup fails it names the first view
        // not found. If ignoreIconIv is missing, the report names ignoreIconIv and the views after
        // it are never looked up.
        int missingId = R.id.ignoreAddedTv;
        TextView addedView = (TextView) CommonHelpers.findViewInChildren(inflate, R.id.ignoreAddedTv);
        if (addedView != null) {
            missingId = R.id.ignoreAppNameTv;
            TextView appNameView = (TextView) CommonHelpers.findViewInChildren(inflate, R.id.ignoreAppNameTv);
            if (appNameView != null) {
                missingId = R.id.ignoreAppTypeTv;
                TextView appTypeView = (TextView) CommonHelpers.findViewInChildren(inflate, R.id.ignoreAppTypeTv);
                if (appTypeView != null) {
                    missingId = R.id.ignoreBottomWrapper;
                    TextView bottomWrapper = (TextView) CommonHelpers.findViewInChildren(inflate, R.id.ignoreBottomWrapper);
                    if (bottomWrapper != null) {
                        missingId = R.id.ignoreIconIv;
                        ImageView iconView = (ImageView) CommonHelpers.findViewInChildren(inflate, R.id.ignoreIconIv);
                        if (iconView != null) {
                            missingId = R.id.ignoreInfoLayout;
                            LinearLayout infoLayout = (LinearLayout) CommonHelpers.findViewInChildren(inflate, R.id.ignoreInfoLayout);
                            if (infoLayout != null) {
                                missingId = R.id.ignoreMainLayout;
                                LinearLayout mainLayout = (LinearLayout) CommonHelpers.findViewInChildren(inflate, R.id.ignoreMainLayout);
                                if (mainLayout != null) {
                                    SwipeLayout swipeLayout = (SwipeLayout) inflate;
                                    IgnoreRowBinding aux = new IgnoreRowBinding(swipeLayout, addedView, appNameView, appTypeView, bottomWrapper, iconView, infoLayout, mainLayout, swipeLayout);
                                    // The context is stored before the holder is built because the
                                    // holder's constructor passes it to its ApkMetadataLoader.
                                    this.context = parent.getContext();
                                    return new IgnoreItemHolder(this, aux);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reports the resource name of the missing view; the method then returns no holder.
        Diagnostics.reportNull("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        return null;

    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        TaskRunner runner = this.loader;
        if (runner != null) {
            // Closing stops work for rows that are gone, and setting the field to null makes bind
            // and recycle skip task handling until the next attach.
            runner.close();
        }
        this.loader = null;
    }

    @Override
    public final void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        IgnoreItemHolder item = (IgnoreItemHolder) holder;
        TaskRunner runner = this.loader;
        if (runner != null) {
            // Cancels any task submitted under this holder before the holder is bound to another
            // entry.
            runner.cancelTask(item);
        }
    }
}
