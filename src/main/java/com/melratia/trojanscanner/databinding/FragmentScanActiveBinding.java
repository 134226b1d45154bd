/*
 * Binds the views of the fragment_scan_active layout to typed fields: inflate builds the view
 * tree, bind finds twelve views below the root by id, and the private constructor stores them with
 * the root. The views form four parallel groups, autorun, installed, memory and system, each a
 * RelativeLayout with two TextViews. Callers read the views through the public final fields and
 * the root through getRoot, and an instance holds no other state. bind is the only path to the
 * constructor and either finds every view or throws, so a built binding never has a null field.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class FragmentScanActiveBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, which narrows ViewBinding's View return type to
     * LinearLayout so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is assigned once in the constructor, from a view that bind has already
     * checked for null.
     */
    @NonNull
    public final RelativeLayout scanProgressAutorunLayout;

    @NonNull
    public final TextView scanProgressAutorunTitleTv;

    @NonNull
    public final TextView scanProgressAutorunTv;

    @NonNull
    public final RelativeLayout scanProgressInstalledLayout;

    @NonNull
    public final TextView scanProgressInstalledTitleTv;

    @NonNull
    public final TextView scanProgressInstalledTv;

    @NonNull
    public final RelativeLayout scanProgressMemoryLayout;

    @NonNull
    public final TextView scanProgressMemoryTitleTv;

    @NonNull
    public final TextView scanProgressMemoryTv;

    @NonNull
    public final RelativeLayout scanProgressSystemLayout;

    @NonNull
    public final TextView scanProgressSystemTitleTv;

    @NonNull
    public final TextView scanProgressSystemTv;

    /**
     * Private, so instances come only from bind, either directly or through inflate, and bind
     * passes the views in the order the fields are declared.
     */
    private FragmentScanActiveBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout scanProgressAutorunLayout,
            @NonNull TextView scanProgressAutorunTitleTv, @NonNull TextView scanProgressAutorunTv,
            @NonNull RelativeLayout scanProgressInstalledLayout,
            @NonNull TextView scanProgressInstalledTitleTv,
            @NonNull TextView scanProgressInstalledTv,
            @NonNull RelativeLayout scanProgressMemoryLayout,
            @NonNull TextView scanProgressMemoryTitleTv, @NonNull TextView scanProgressMemoryTv,
            @NonNull RelativeLayout scanProgressSystemLayout,
            @NonNull TextView scanProgressSystemTitleTv, @NonNull TextView scanProgressSystemTv) {
        this.rootView = rootView;
        this.scanProgressAutorunLayout = scanProgressAutorunLayout;
        this.scanProgressAutorunTitleTv = scanProgressAutorunTitleTv;
        this.scanProgressAutorunTv = scanProgressAutorunTv;
        this.scanProgressInstalledLayout = scanProgressInstalledLayout;
        this.scanProgressInstalledTitleTv = scanProgressInstalledTitleTv;
        this.scanProgressInstalledTv = scanProgressInstalledTv;
        this.scanProgressMemoryLayout = scanProgressMemoryLayout;
        this.scanProgressMemoryTitleTv = scanProgressMemoryTitleTv;
        this.scanProgressMemoryTv = scanProgressMemoryTv;
        this.scanProgressSystemLayout = scanProgressSystemLayout;
        this.scanProgressSystemTitleTv = scanProgressSystemTitleTv;
        this.scanProgressSystemTv = scanProgressSystemTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanActiveBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflater no container to create LayoutParams for, so the root's
        // layout_ attributes in the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanActiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build LayoutParams that match it, but
        // attachToRoot stays false because with true, inflate would return the parent instead of
        // the layout root that bind needs.
        View root = inflater.inflate(R.layout.fragment_scan_active, parent, false);
        // Attaching is done by hand after inflation, and asking to attach with a null parent
        // reaches parent.addView and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanActiveBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that after a break it still holds the id whose
        // lookup failed, for the error message below.
        int id;
        // Every lookup sets id first and breaks out on null, so the return inside the block runs
        // only when all twelve views are found, and the code after the block runs only when one is
        // missing.
        missingId: {
            id = R.id.scanProgressAutorunLayout;
            // findChildViewById searches the views below rootView, not rootView itself, and yields
            // null when none of them has the id.
            RelativeLayout scanProgressAutorunLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressAutorunLayout == null) {
                break missingId;
            }

            id = R.id.scanProgressAutorunTitleTv;
            TextView scanProgressAutorunTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressAutorunTitleTv == null) {
                break missingId;
            }

            id = R.id.scanProgressAutorunTv;
            TextView scanProgressAutorunTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressAutorunTv == null) {
                break missingId;
            }

            id = R.id.scanProgressInstalledLayout;
            RelativeLayout scanProgressInstalledLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressInstalledLayout == null) {
                break missingId;
            }

            id = R.id.scanProgressInstalledTitleTv;
            TextView scanProgressInstalledTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressInstalledTitleTv == null) {
                break missingId;
            }

            id = R.id.scanProgressInstalledTv;
            TextView scanProgressInstalledTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressInstalledTv == null) {
                break missingId;
            }

            id = R.id.scanProgressMemoryLayout;
            RelativeLayout scanProgressMemoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressMemoryLayout == null) {
                break missingId;
            }

            id = R.id.scanProgressMemoryTitleTv;
            TextView scanProgressMemoryTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressMemoryTitleTv == null) {
                break missingId;
            }

            // Lookups stop at the first miss, so if scanProgressMemoryTv and scanProgressSystemTv
            // were both absent, only the memory id would be reported.
            id = R.id.scanProgressMemoryTv;
            TextView scanProgressMemoryTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressMemoryTv == null) {
                break missingId;
            }

            id = R.id.scanProgressSystemLayout;
            RelativeLayout scanProgressSystemLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressSystemLayout == null) {
                break missingId;
            }

            id = R.id.scanProgressSystemTitleTv;
            TextView scanProgressSystemTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressSystemTitleTv == null) {
                break missingId;
            }

            id = R.id.scanProgressSystemTv;
            TextView scanProgressSystemTv = ViewBindings.findChildViewById(rootView, id);
            if (scanProgressSystemTv == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout, and any other root type
            // fails here with ClassCastException instead of the missing-view message.
            return new FragmentScanActiveBinding((LinearLayout) rootView,
                    scanProgressAutorunLayout, scanProgressAutorunTitleTv, scanProgressAutorunTv,
                    scanProgressInstalledLayout, scanProgressInstalledTitleTv,
                    scanProgressInstalledTv, scanProgressMemoryLayout, scanProgressMemoryTitleTv,
                    scanProgressMemoryTv, scanProgressSystemLayout, scanProgressSystemTitleTv,
                    scanProgressSystemTv);
        }
        // Example message: "Missing required view with ID:
        // com.melratia.trojanscanner:id/scanProgressMemoryTv", using the package:type/entry form
        // that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is returned, so a single absent view makes the whole bind fail.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
