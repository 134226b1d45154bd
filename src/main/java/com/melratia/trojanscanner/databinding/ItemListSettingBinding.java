/*
 * Binds the item_list_setting layout, a RelativeLayout root holding an icon, a name text and a
 * TextSwitcher. inflate creates the tree and hands it to bind. bind finds the three children in
 * order and returns a binding with every field non-null, or throws naming the first id it failed
 * to find.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ItemListSettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView settingIcon;

    @NonNull
    public final TextView settingName;

    @NonNull
    public final TextSwitcher settingTextSwitcher;

    private ItemListSettingBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ImageView settingIcon, @NonNull TextView settingName,
                                   @NonNull TextSwitcher settingTextSwitcher) {
        this.rootView = rootView;
        this.settingIcon = settingIcon;
        this.settingName = settingName;
        this.settingTextSwitcher = settingTextSwitcher;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is returned detached and without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater is told not to attach, so it returns the item root and the parent only
        // shapes layout params. A true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_list_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListSettingBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // The order is icon, name, then switcher; when several are missing the exception names the
        // first in that order.
        missingId:
        {
            id = R.id.settingIcon;
            ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
            if (settingIcon == null) {
                break missingId;
            }

            id = R.id.settingName;
            TextView settingName = ViewBindings.findChildViewById(rootView, id);
            if (settingName == null) {
                break missingId;
            }

            id = R.id.settingTextSwitcher;
            TextSwitcher settingTextSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (settingTextSwitcher == null) {
                break missingId;
            }

            // Throws ClassCastException if the supplied view is not a RelativeLayout.
            return new ItemListSettingBinding((RelativeLayout) rootView, settingIcon, settingName,
                    settingTextSwitcher);
        }
        // Converts the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
