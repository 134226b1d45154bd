/*
 * Binds the fragment_scan_signatures_info layout, keeping three TextViews and a LinearLayout found
 * under a RelativeLayout root in public final fields. inflate creates the view tree and passes its
 * root to bind, which is the only path to the private constructor, so every field of an instance
 * is set. A missing view makes bind throw a NullPointerException naming the first absent id.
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

public final class FragmentScanSignaturesInfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView elapsedTimeTv;

    /**
     * This is the only container among the fields, and bind checks that it exists but not what it
     * holds.
     */
    @NonNull
    public final LinearLayout listOfThreatsUpdates;

    @NonNull
    public final TextView newRecordsTv;

    @NonNull
    public final TextView rateAppTv;

    private FragmentScanSignaturesInfoBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView elapsedTimeTv, @NonNull LinearLayout listOfThreatsUpdates,
            @NonNull TextView newRecordsTv, @NonNull TextView rateAppTv) {
        this.rootView = rootView;
        this.elapsedTimeTv = elapsedTimeTv;
        this.listOfThreatsUpdates = listOfThreatsUpdates;
        this.newRecordsTv = newRecordsTv;
        this.rateAppTv = rateAppTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanSignaturesInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflater has no container to build the root's LayoutParams for.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanSignaturesInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false fits the root's LayoutParams to parent while
        // still returning the layout root that bind needs. Attaching follows only when asked, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_scan_signatures_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanSignaturesInfoBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break out of this block it names the view that
        // was not found, and the code below turns it into the exception message.
        missingId: {
            id = R.id.elapsedTimeTv;
            TextView elapsedTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (elapsedTimeTv == null) {
                break missingId;
            }

            id = R.id.listOfThreatsUpdates;
            LinearLayout listOfThreatsUpdates = ViewBindings.findChildViewById(rootView, id);
            if (listOfThreatsUpdates == null) {
                break missingId;
            }

            id = R.id.newRecordsTv;
            TextView newRecordsTv = ViewBindings.findChildViewById(rootView, id);
            if (newRecordsTv == null) {
                break missingId;
            }

            id = R.id.rateAppTv;
            TextView rateAppTv = ViewBindings.findChildViewById(rootView, id);
            if (rateAppTv == null) {
                break missingId;
            }

            return new FragmentScanSignaturesInfoBinding((RelativeLayout) rootView, elapsedTimeTv,
                    listOfThreatsUpdates, newRecordsTv, rateAppTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
