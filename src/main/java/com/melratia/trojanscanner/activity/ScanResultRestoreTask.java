/*
 * A UI-thread step that turns a loaded OperationResult into the saved manual scan screen. It drops
 * the result when a newer load has changed the activity's generation or the activity is closing. A
 * failed or mismatched load shows an error state. Otherwise it builds a ScanResultList with a
 * ScanResultAdapter for the run and applies any saved state that belongs to the same run. The new
 * list replaces whatever bodyContainer held.
 */
package com.melratia.trojanscanner.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melratia.trojanscanner.scan.persistence.OperationResult;
import com.melratia.trojanscanner.scan.persistence.ScanRun;

import java.util.ArrayList;
import java.util.HashSet;

import app.history.ScanResultAdapter;
import app.history.ScanResultList;

public final class ScanResultRestoreTask implements Runnable {
    public final SavedManualScanActivity activity;
    /**
     * The generation the activity had when this load began. A different value at run time means a
     * later load has replaced this one.
     */
    public final int expectedGeneration;
    public final OperationResult result;
    /**
     * Passed unchanged to showState; no other step here reads it.
     */
    public final boolean forceRefresh;
    /**
     * The requested run id, or null when any run is accepted. A non-null value also tells
     * showState that a specific run was asked for.
     */
    public final String runId;

    public ScanResultRestoreTask(SavedManualScanActivity activity, int expectedGeneration,
                                 OperationResult result,
                                 boolean forceRefresh, String runId) {
        this.activity = activity;
        this.expectedGeneration = expectedGeneration;
        this.result = result;
        this.forceRefresh = forceRefresh;
        this.runId = runId;
    }

    @Override
    public void run() {
        // The generation is checked first, so a stale result never shows an error state either.
        if (expectedGeneration != activity.generation || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!result.isSuccess()) {
            // For example, a failed load with runId null calls showState with the result's code,
            // forceRefresh and false.
            activity.showState(result.code, forceRefresh, runId != null);
            return;
        }
        final ScanRun run = result.value;
        if (runId != null && !runId.equals(run.runId)) {
            // The loaded run does not match the requested one.
            activity.showState(6, forceRefresh, true);
            return;
        }
        final ScanResultList list = new ScanResultList(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, rows whose expanded details toggle redraw without animation.
        list.setItemAnimator(null);
        final int pad = list.dpToPx(16);
        // The list has 16 dp side and bottom padding. clipToPadding false lets rows scroll through
        // the padded area instead of being cut off at it.
        list.setPadding(pad, 0, pad, pad);
        list.setClipToPadding(false);
        activity.resultList = list;
        // The adapter is also stored on the list's adapter field, which the restore block below
        // reads.
        list.setAdapter(list.adapter = new ScanResultAdapter(list, run));
        // Set before the saved-state check, which compares it with the bundle's runId.
        activity.runId = run.runId;

        // Saved state applies only to the same run; a different loaded run
        // must not inherit the previous run's scroll position or expanded details.
        final Bundle state = activity.savedBundle;
        if (state != null && activity.runId.equals(state.getString("runId"))) {
            // The labeled block lets a missing adapter or bundle skip the restore with break.
            adapter:
            {
                ScanResultAdapter savedAdapter = list.adapter;
                Bundle saved = activity.savedBundle;
                if (savedAdapter == null || saved == null) {
                    break adapter;
                }
                ArrayList<String> savedPackages = saved.getStringArrayList("savedFindingDetails");
                if (savedPackages != null) {
                    ((HashSet<String>) savedAdapter.extra).addAll(savedPackages);
                }
                savedAdapter.expanded = saved.getBoolean("savedDefinitionsDetails");
                savedAdapter.notifyDataSetChanged();
                // The scroll position is restored after notifyDataSetChanged, so it applies to
                // rows that already include the restored expanded state.
                list.getLayoutManager().onRestoreInstanceState(
                        saved.getParcelable("savedResultScroll"));
            }
        }
        // Cleared whether or not it matched, so a later load in the same activity never reapplies
        // old state.
        activity.savedBundle = null;

        // Removing the previous views first leaves only the new list in the container.
        activity.bodyContainer.removeAllViews();
        activity.bodyContainer.addView(list, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
