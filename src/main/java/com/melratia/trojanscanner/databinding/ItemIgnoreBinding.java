/*
 * Binds the item_ignore layout, a SwipeLayout root holding an icon, app name, app type and added
 * texts, a bottom wrapper text, and info and main linear layouts. inflate builds the tree and
 * hands it to bind. bind looks up seven children by id in a fixed order, takes the swipe layout
 * from the root itself, and throws at the first absent child, so a binding it returns has every
 * field non-null.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.R;

public final class ItemIgnoreBinding implements ViewBinding {
    @NonNull
    private final SwipeLayout rootView;

    @NonNull
    public final TextView ignoreAddedTv;

    @NonNull
    public final TextView ignoreAppNameTv;

    @NonNull
    public final TextView ignoreAppTypeTv;

    @NonNull
    public final TextView ignoreBottomWrapper;

    @NonNull
    public final ImageView ignoreIconIv;

    @NonNull
    public final LinearLayout ignoreInfoLayout;

    @NonNull
    public final LinearLayout ignoreMainLayout;

    @NonNull
    public final SwipeLayout swipeLayout;

    private ItemIgnoreBinding(@NonNull SwipeLayout rootView, @NonNull TextView ignoreAddedTv,
                              @NonNull TextView ignoreAppNameTv, @NonNull TextView ignoreAppTypeTv,
                              @NonNull TextView ignoreBottomWrapper,
                              @NonNull ImageView ignoreIconIv,
                              @NonNull LinearLayout ignoreInfoLayout,
                              @NonNull LinearLayout ignoreMainLayout,
                              @NonNull SwipeLayout swipeLayout) {
        this.rootView = rootView;
        this.ignoreAddedTv = ignoreAddedTv;
        this.ignoreAppNameTv = ignoreAppNameTv;
        this.ignoreAppTypeTv = ignoreAppTypeTv;
        this.ignoreBottomWrapper = ignoreBottomWrapper;
        this.ignoreIconIv = ignoreIconIv;
        this.ignoreInfoLayout = ignoreInfoLayout;
        this.ignoreMainLayout = ignoreMainLayout;
        this.swipeLayout = swipeLayout;
    }

    @Override
    @NonNull
    public SwipeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached and has no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets parent shape layout params while returning the
        // item root. Attaching is done by hand below, so passing true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.item_ignore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIgnoreBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Seven ids are tried in field order, from ignoreAddedTv to ignoreMainLayout; when several
        // are missing only the earliest is reported.
        missingId:
        {
            id = R.id.ignoreAddedTv;
            TextView ignoreAddedTv = ViewBindings.findChildViewById(rootView, id);
            if (ignoreAddedTv == null) {
                break missingId;
            }

            id = R.id.ignoreAppNameTv;
            TextView ignoreAppNameTv = ViewBindings.findChildViewById(rootView, id);
            if (ignoreAppNameTv == null) {
                break missingId;
            }

            id = R.id.ignoreAppTypeTv;
            TextView ignoreAppTypeTv = ViewBindings.findChildViewById(rootView, id);
            if (ignoreAppTypeTv == null) {
                break missingId;
            }

            id = R.id.ignoreBottomWrapper;
            TextView ignoreBottomWrapper = ViewBindings.findChildViewById(rootView, id);
            if (ignoreBottomWrapper == null) {
                break missingId;
            }

            id = R.id.ignoreIconIv;
            ImageView ignoreIconIv = ViewBindings.findChildViewById(rootView, id);
            if (ignoreIconIv == null) {
                break missingId;
            }

            id = R.id.ignoreInfoLayout;
            LinearLayout ignoreInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (ignoreInfoLayout == null) {
                break missingId;
            }

            id = R.id.ignoreMainLayout;
            LinearLayout ignoreMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (ignoreMainLayout == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root, which is the swipe
            // layout, is taken by cast rather than by lookup.
            SwipeLayout swipeLayout = (SwipeLayout) rootView;

            // Throws ClassCastException if the given view is not a SwipeLayout; the same root
            // fills both rootView and swipeLayout.
            return new ItemIgnoreBinding((SwipeLayout) rootView, ignoreAddedTv, ignoreAppNameTv,
                    ignoreAppTypeTv, ignoreBottomWrapper, ignoreIconIv, ignoreInfoLayout,
                    ignoreMainLayout, swipeLayout);
        }
        // The id left in the variable at the break is the one whose lookup failed; its resource
        // name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
