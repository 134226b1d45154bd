/*
 * Wraps the item_check_box_setting layout, giving typed access to its check box, icon and name
 * text under a LinearLayout root. Both inflate overloads build the view tree and pass it to bind,
 * and bind can also be called on a view that already exists. bind finds every required child
 * before constructing the object, so a binding that is returned has all fields non-null.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ItemCheckBoxSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxSettingCb;

  @NonNull
  public final ImageView checkBoxSettingIconIv;

  @NonNull
  public final TextView checkBoxSettingNameTv;

  private ItemCheckBoxSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxSettingCb, @NonNull ImageView checkBoxSettingIconIv,
      @NonNull TextView checkBoxSettingNameTv) {
    this.rootView = rootView;
    this.checkBoxSettingCb = checkBoxSettingCb;
    this.checkBoxSettingIconIv = checkBoxSettingIconIv;
    this.checkBoxSettingNameTv = checkBoxSettingNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckBoxSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckBoxSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the item root and uses parent only for
    // layout params; a true attachToParent then attaches by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_check_box_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckBoxSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ids are checked in field order, so when several views are absent only the first, starting
    // with the check box, is reported.
    missingId: {
      id = R.id.checkBoxSettingCb;
      CheckBox checkBoxSettingCb = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSettingCb == null) {
        break missingId;
      }

      id = R.id.checkBoxSettingIconIv;
      ImageView checkBoxSettingIconIv = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSettingIconIv == null) {
        break missingId;
      }

      id = R.id.checkBoxSettingNameTv;
      TextView checkBoxSettingNameTv = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSettingNameTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayout.
      return new ItemCheckBoxSettingBinding((LinearLayout) rootView, checkBoxSettingCb,
          checkBoxSettingIconIv, checkBoxSettingNameTv);
    }
    // Turns the failing numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
