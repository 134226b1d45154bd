/*
 * A RecyclerView decoration for the settings grid. getItemOffsets reserves room under each item
 * for the divider. onDraw paints the divider into that space under each visible child, shifted by
 * translationY so it moves with animated items.
 */
package com.melratia.trojanscanner.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Draws a divider under each item and splits the gap between single-span
 * items of a multi-column grid.
 */
public final class SettingsDividerDecoration extends RecyclerView.ItemDecoration {
    public final SettingsActivity activity;
    public final Drawable divider;
    public final GridLayoutManager manager;

    public SettingsDividerDecoration(SettingsActivity activity, Drawable divider, GridLayoutManager manager) {
        this.activity = activity;
        this.divider = divider;
        this.manager = manager;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: at density 2.0 the gap is 24 px, so an item in span 0 gets 12 px on its right
        // and an item in any later span gets 12 px on its left.
        int gapPx = Math.round(12f * activity.getResources().getDisplayMetrics().density);
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Reserve the divider's height below each item.
        rect.set(0, 0, 0, Math.max(1, divider.getIntrinsicHeight()));
        if (manager.getSpanCount() > 1 && lp.getSpanSize() == 1) {
            // Single-span items share the gap between the columns.
            rect.left = lp.getSpanIndex() == 0 ? 0 : gapPx / 2;
            rect.right = lp.getSpanIndex() == 0 ? gapPx / 2 : 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            int top = view.getBottom() + Math.round(view.getTranslationY());
            // The bounds cover only the child's width, so in a multi-column grid each item gets
            // its own divider segment.
            divider.setBounds(view.getLeft(), top, view.getRight(), top + Math.max(1, divider.getIntrinsicHeight()));
            divider.draw(canvas);
        }
    }
}
