/*
 * Binds the fragment_scan_cancelled layout, a TextView and a Button under a RelativeLayout root,
 * to public final fields. inflate builds the tree and passes its root to bind, which finds each
 * view by id and either returns a complete binding or throws naming the first missing id.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class FragmentScanCancelledBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView resultsLinkTv;

    @NonNull
    public final Button scanCancelledBtn;

    private FragmentScanCancelledBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView resultsLinkTv, @NonNull Button scanCancelledBtn) {
        this.rootView = rootView;
        this.resultsLinkTv = resultsLinkTv;
        this.scanCancelledBtn = scanCancelledBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanCancelledBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the returned root carries no LayoutParams from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanCancelledBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's own root for bind, and a
        // requested attach is done by addView next, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_scan_cancelled, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanCancelledBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // resultsLinkTv is looked up first, so if both views are missing the message names
            // resultsLinkTv.
            id = R.id.resultsLinkTv;
            TextView resultsLinkTv = ViewBindings.findChildViewById(rootView, id);
            if (resultsLinkTv == null) {
                break missingId;
            }

            id = R.id.scanCancelledBtn;
            Button scanCancelledBtn = ViewBindings.findChildViewById(rootView, id);
            if (scanCancelledBtn == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout root is not a
            // RelativeLayout.
            return new FragmentScanCancelledBinding((RelativeLayout) rootView, resultsLinkTv,
                    scanCancelledBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
