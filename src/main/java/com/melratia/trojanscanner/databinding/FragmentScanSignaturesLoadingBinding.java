/*
 * Binds the fragment_scan_signatures_loading layout, which holds two TextViews, an ImageView and a
 * ProgressBar under a RelativeLayout root. inflate builds the views from the layout, and bind
 * finds each one below the root by id, in field order, before handing all of them to the private
 * constructor. The result exposes the views as public final fields and the root through getRoot.
 * If any view is absent, bind throws instead of returning.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class FragmentScanSignaturesLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView signatureLoadingAllCountTv;

    @NonNull
    public final TextView signatureLoadingCountTv;

    @NonNull
    public final ImageView signatureLoadingIconLoad;

    @NonNull
    public final ProgressBar signatureLoadingPb;

    private FragmentScanSignaturesLoadingBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView signatureLoadingAllCountTv,
            @NonNull TextView signatureLoadingCountTv,
            @NonNull ImageView signatureLoadingIconLoad, @NonNull ProgressBar signatureLoadingPb) {
        this.rootView = rootView;
        this.signatureLoadingAllCountTv = signatureLoadingAllCountTv;
        this.signatureLoadingCountTv = signatureLoadingCountTv;
        this.signatureLoadingIconLoad = signatureLoadingIconLoad;
        this.signatureLoadingPb = signatureLoadingPb;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanSignaturesLoadingBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root is built without LayoutParams
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanSignaturesLoadingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, which bind casts to
        // RelativeLayout; with true, inflate would return parent instead.
        View root = inflater.inflate(R.layout.fragment_scan_signatures_loading, parent, false);
        // An attach request with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanSignaturesLoadingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order and stop at the first null, so the id reported is the
        // earliest missing one in that order.
        missingId: {
            id = R.id.signatureLoadingAllCountTv;
            TextView signatureLoadingAllCountTv = ViewBindings.findChildViewById(rootView, id);
            if (signatureLoadingAllCountTv == null) {
                break missingId;
            }

            id = R.id.signatureLoadingCountTv;
            TextView signatureLoadingCountTv = ViewBindings.findChildViewById(rootView, id);
            if (signatureLoadingCountTv == null) {
                break missingId;
            }

            id = R.id.signatureLoadingIconLoad;
            ImageView signatureLoadingIconLoad = ViewBindings.findChildViewById(rootView, id);
            if (signatureLoadingIconLoad == null) {
                break missingId;
            }

            id = R.id.signatureLoadingPb;
            // The assignment to ProgressBar checks the view's type, so a view with this id of an
            // unrelated type throws ClassCastException rather than the missing-view error.
            ProgressBar signatureLoadingPb = ViewBindings.findChildViewById(rootView, id);
            if (signatureLoadingPb == null) {
                break missingId;
            }

            return new FragmentScanSignaturesLoadingBinding((RelativeLayout) rootView,
                    signatureLoadingAllCountTv, signatureLoadingCountTv, signatureLoadingIconLoad,
                    signatureLoadingPb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the id's full resource name from
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
