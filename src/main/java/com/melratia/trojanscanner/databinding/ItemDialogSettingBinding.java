/*
 * Binds the item_dialog_setting layout, a LinearLayout root with a chevron image and an item text.
 * inflate creates the view tree, adds it to a parent if asked, and hands it to bind. bind finds
 * both children by id and either builds the binding or throws naming the first id it could not
 * find.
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

import com.melratia.trojanscanner.R;

public final class ItemDialogSettingBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView dialogSettingChevronIv;

    @NonNull
    public final TextView dialogSettingItemTv;

    private ItemDialogSettingBinding(@NonNull LinearLayout rootView,
                                     @NonNull ImageView dialogSettingChevronIv,
                                     @NonNull TextView dialogSettingItemTv) {
        this.rootView = rootView;
        this.dialogSettingChevronIv = dialogSettingChevronIv;
        this.dialogSettingItemTv = dialogSettingItemTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDialogSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDialogSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The inflater never attaches here; the parent only shapes layout params. addView below
        // does the attaching, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_dialog_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDialogSettingBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // The chevron is checked before the text, so if both are absent the exception names
        // dialogSettingChevronIv.
        missingId:
        {
            id = R.id.dialogSettingChevronIv;
            ImageView dialogSettingChevronIv = ViewBindings.findChildViewById(rootView, id);
            if (dialogSettingChevronIv == null) {
                break missingId;
            }

            id = R.id.dialogSettingItemTv;
            TextView dialogSettingItemTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogSettingItemTv == null) {
                break missingId;
            }

            // Throws ClassCastException when the supplied root is not a LinearLayout.
            return new ItemDialogSettingBinding((LinearLayout) rootView, dialogSettingChevronIv,
                    dialogSettingItemTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
