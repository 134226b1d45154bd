/*
 * Binds the item_add_ignore layout, whose root is a RelativeLayout. Two ImageViews, three
 * TextViews and a LinearLayout are found below the root by id, and the root itself is stored again
 * as addMainLayout. inflate builds the tree and passes its root to bind, which returns a binding
 * with every field set or throws a NullPointerException naming the first id it could not find.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ItemAddIgnoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView addAddToIgnoreListIv;

    @NonNull
    public final LinearLayout addAppInfoLayout;

    @NonNull
    public final TextView addAppNameTv;

    @NonNull
    public final ImageView addIconIv;

    @NonNull
    public final TextView addInstalledTv;

    /**
     * This field is not looked up by id; bind fills it with the root view, so it is the same
     * object getRoot returns.
     */
    @NonNull
    public final RelativeLayout addMainLayout;

    @NonNull
    public final TextView addTypeTv;

    private ItemAddIgnoreBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView addAddToIgnoreListIv, @NonNull LinearLayout addAppInfoLayout,
            @NonNull TextView addAppNameTv, @NonNull ImageView addIconIv,
            @NonNull TextView addInstalledTv, @NonNull RelativeLayout addMainLayout,
            @NonNull TextView addTypeTv) {
        this.rootView = rootView;
        this.addAddToIgnoreListIv = addAddToIgnoreListIv;
        this.addAppInfoLayout = addAppInfoLayout;
        this.addAppNameTv = addAppNameTv;
        this.addIconIv = addIconIv;
        this.addInstalledTv = addInstalledTv;
        this.addMainLayout = addMainLayout;
        this.addTypeTv = addTypeTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddIgnoreBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root is built without LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddIgnoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root, not the parent. Attaching
        // follows only on request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_add_ignore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddIgnoreBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break out of this block leaves the id of the
        // view that was not found.
        missingId: {
            id = R.id.addAddToIgnoreListIv;
            ImageView addAddToIgnoreListIv = ViewBindings.findChildViewById(rootView, id);
            if (addAddToIgnoreListIv == null) {
                break missingId;
            }

            id = R.id.addAppInfoLayout;
            LinearLayout addAppInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (addAppInfoLayout == null) {
                break missingId;
            }

            id = R.id.addAppNameTv;
            TextView addAppNameTv = ViewBindings.findChildViewById(rootView, id);
            if (addAppNameTv == null) {
                break missingId;
            }

            id = R.id.addIconIv;
            ImageView addIconIv = ViewBindings.findChildViewById(rootView, id);
            if (addIconIv == null) {
                break missingId;
            }

            id = R.id.addInstalledTv;
            TextView addInstalledTv = ViewBindings.findChildViewById(rootView, id);
            if (addInstalledTv == null) {
                break missingId;
            }

            // No lookup happens here, because the root itself stands for addMainLayout and
            // findChildViewById would search only below it. id is not reassigned, and a root that
            // is not a RelativeLayout throws ClassCastException here, before addTypeTv is looked
            // up.
            RelativeLayout addMainLayout = (RelativeLayout) rootView;

            id = R.id.addTypeTv;
            TextView addTypeTv = ViewBindings.findChildViewById(rootView, id);
            if (addTypeTv == null) {
                break missingId;
            }

            return new ItemAddIgnoreBinding((RelativeLayout) rootView, addAddToIgnoreListIv,
                    addAppInfoLayout, addAppNameTv, addIconIv, addInstalledTv, addMainLayout,
                    addTypeTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups run in field order, so if addIconIv and addTypeTv were both missing, only
        // addIconIv would appear in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
