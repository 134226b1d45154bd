/*
 * Handles clicks for a ScanResultHolder. Actions 0 and 1 mirror each other: they swap which swipe
 * direction is enabled and show or hide menuView. When the ChangesAdapter has a MainScanActivity,
 * they also notify the view model and add the item to, or remove it from, the adapter's changes
 * and the activity's selectedItems, refreshing the selection if it is active. Both then click the
 * swipe layout. The default action toggles holder.selected and calls c or k on the swipe layout.
 */
package app.history.adapter;

import android.view.View;

import app.apkinfo.ApkInfo;
import app.scan2.DexPatternUtils;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.changes.ChangesAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import swipe.SwipeDirection;

/**
 * Click handler of a scan result row: action 0 marks the row's item, action 1 unmarks it,
 * any other action opens or closes the row's swipe menu.
 */
public final class SwipeClickListener implements View.OnClickListener {

    public final ScanResultHolder holder;

    public final int action;

    public SwipeClickListener(ScanResultHolder holder, int action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {

        switch (this.action) {
            case 0:
                // Marking allows only a right swipe and shows the menu; action 1 restores the left
                // swipe and hides it.
                this.holder.swipeLayout.setRightSwipeEnabled(true);
                this.holder.swipeLayout.setLeftSwipeEnabled(false);
                this.holder.menuView.setVisibility(View.VISIBLE);

                ChangesAdapter adapter = this.holder.host;
                // Without a MainScanActivity the swipe and menu changes above still apply, but no
                // list is touched.
                if ((MainScanActivity) adapter.activity != null) {
                    this.holder.viewModel.onUserAction();

                    ((ArrayList) adapter.changes).add(this.holder.item);
                    // changes always gains the item. selectedItems gains it only when
                    // DexPatternUtils.containsSameSignature finds no match.
                    MainScanActivity activity = (MainScanActivity) adapter.activity;
                    ApkInfo item = this.holder.item;
                    this.holder.getAdapterPosition();
                    ArrayList selectedItems = activity.selectedItems;
                    if (!DexPatternUtils.containsSameSignature(selectedItems, item)) {
                        selectedItems.add(item);
                        if (activity.isSelectionActive()) {
                            // updateSelection gets buildSelection() only if isSelectionActive()
                            // still holds at the inner check, otherwise null.
                            activity.updateSelection(activity.isSelectionActive() ? activity.buildSelection() : null);
                        }
                    }
                }

                // The click is passed to the swipe layout's own click handling after the lists are
                // updated.
                this.holder.swipeLayout.performClick();
                break;

            case 1:
                this.holder.swipeLayout.setRightSwipeEnabled(false);
                this.holder.swipeLayout.setLeftSwipeEnabled(true);
                this.holder.menuView.setVisibility(View.GONE);

                ChangesAdapter adapter_e = this.holder.host;
                if ((MainScanActivity) adapter_e.activity != null) {
                    this.holder.viewModel.onUserAction();

                    // Because action 0 appends unconditionally, marking an item twice puts it in
                    // changes twice, and one unmark then leaves one copy.
                    ArrayList changes = (ArrayList) adapter_e.changes;
                    ApkInfo item = this.holder.item;
                    // Only the first entry that DexPatternUtils.sameSignature matches is removed,
                    // both here and in selectedItems.
                    Iterator iterator = changes.iterator();
                    while (iterator.hasNext()) {
                        if (DexPatternUtils.sameSignature((ApkInfo) iterator.next(), item)) {
                            iterator.remove();
                            break;
                        }
                    }

                    MainScanActivity activity = (MainScanActivity) adapter_e.activity;
                    ApkInfo removed = this.holder.item;
                    this.holder.getAdapterPosition();
                    Iterator selected = activity.selectedItems.iterator();
                    while (selected.hasNext()) {
                        if (DexPatternUtils.sameSignature((ApkInfo) selected.next(), removed)) {
                            selected.remove();
                            // The selection is refreshed only when a matching entry was actually
                            // removed.
                            if (activity.isSelectionActive()) {
                                activity.updateSelection(activity.isSelectionActive() ? activity.buildSelection() : null);
                            }
                            break;
                        }
                    }
                }

                this.holder.swipeLayout.performClick();
                break;

            default:
                // A selected row is cleared with c(true); otherwise k is called with Right when
                // i() is true and Left when it is false.
                if (this.holder.selected) {
                    this.holder.selected = false;
                    this.holder.swipeLayout.c(true);
                } else {
                    this.holder.selected = true;

                    boolean isOpen = this.holder.swipeLayout.i();
                    if (isOpen) {
                        this.holder.swipeLayout.k(SwipeDirection.Right);
                    } else {
                        this.holder.swipeLayout.k(SwipeDirection.Left);
                    }
                }
                break;

        }

    }

}
