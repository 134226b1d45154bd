/*
 * Each row keeps its expanded flag on the holder, while the set of expanded records is stored in
 * the owning HistoryAdapter's helper list. Tapping the header goes through DispatchClickListener
 * in mode 5 with this holder. At construction the holder takes three DAO or sound objects from the
 * app component's providers.
 */
package app.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.records2.FileRecord;
import app.sound.SoundEvents;
import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.changes.DispatchClickListener;
import com.melratia.trojanscanner.view.points.SquaresView;
import database.QuarantineDao;
import database.ThreatDao;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Expandable scan entry. Expanding adds the item to selectedItems and collapsing removes it. The
 * list is the adapter's, shared by all its holders, so an item keeps its state on any holder.
 */
public final class ScanProgressViewHolder extends RecyclerView.ViewHolder {

    public final TextView countLabelView;

    public final TextView statusView;

    public final TextView dateView;

    public final TextView countView;

    public final TextView sizeView;

    public final SquaresView squaresView;

    public final ImageView iconView;

    public final TextView titleView;

    public final LinearLayout detailsLayout;

    public final SoundEvents soundEvents;

    public final QuarantineDao cacheSettings;

    public final HistoryAdapter owner;
    public final ThreatDao scanSettings;
    /**
     * Must be assigned by the adapter before expand or collapse runs, because both methods add or
     * remove this exact record in the shared list.
     */
    public FileRecord item;


    /**
     * Only mirrors the last expand or collapse call on this holder; the shared list decides the
     * state when a record is rebound.
     */
    public boolean expanded;

    /**
     * This is the same list object as the adapter's helper, not a copy, so changes made here are
     * visible to every other holder of that adapter.
     */
    public final ArrayList selectedItems;

    public final void collapse() {
        this.expanded = false;
        FileRecord scanProgressItem = this.item;
        ArrayList<FileRecord> list = this.selectedItems;
        if (list.contains(scanProgressItem)) {
            list.remove(this.item);
        }
        this.detailsLayout.setVisibility(View.GONE);
    }

    public final void expand() {
        this.expanded = true;
        FileRecord scanProgressItem = this.item;
        ArrayList<FileRecord> list = this.selectedItems;
        // The contains check keeps each record in the list at most once, so a single remove in
        // collapse fully clears it.
        if (!list.contains(scanProgressItem)) {
            list.add(this.item);
        }
        this.detailsLayout.setVisibility(View.VISIBLE);
    }

    public ScanProgressViewHolder(HistoryAdapter changeItem, QuarantineRowBinding binding) {
        super((LinearLayout) binding.root);
        // The adapter's helper must hold an ArrayList; otherwise this cast fails when the holder
        // is created.
        this.selectedItems = (ArrayList) changeItem.helper;
        this.owner = changeItem;
        // Each get call is made once per holder creation, and the three results are kept for the
        // lifetime of this row.
        ManagerProvider scanComponent = App.getComponent().screenE;
        this.scanSettings = (ThreatDao) scanComponent.contextProvider.get();
        this.cacheSettings = (QuarantineDao) scanComponent.dataProvider.get();
        this.soundEvents = (SoundEvents) scanComponent.configProvider.get();
        this.detailsLayout = (LinearLayout) binding.detailsLayout;
        LinearLayout headerLayout = (LinearLayout) binding.headerLayout;
        this.titleView = (TextView) binding.titleView;
        this.iconView = (ImageView) binding.iconView;
        this.squaresView = (SquaresView) binding.squaresView;
        this.sizeView = (TextView) binding.sizeView;
        this.countView = (TextView) binding.countView;
        this.dateView = (TextView) binding.dateView;
        this.statusView = (TextView) binding.statusView;
        this.countLabelView = (TextView) binding.countLabelView;

        // Only the header reacts to taps; the details section below it is shown or hidden by
        // expand and collapse.
        headerLayout.setOnClickListener(new DispatchClickListener(5, this));
    }
}
