/*
 * Binds the item_input_data_setting layout, a LinearLayout root with an icon and a name text. The
 * inflate overloads pass the inflated view to bind, which finds both children by id and either
 * builds the binding or throws naming the first one that is missing.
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

public final class ItemInputDataSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView inputDataSettingIconIv;

  @NonNull
  public final TextView inputDataSettingNameTv;

  private ItemInputDataSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView inputDataSettingIconIv, @NonNull TextView inputDataSettingNameTv) {
    this.rootView = rootView;
    this.inputDataSettingIconIv = inputDataSettingIconIv;
    this.inputDataSettingNameTv = inputDataSettingNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputDataSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputDataSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below attaches when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_input_data_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputDataSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The icon is checked first, so if both children are missing the message names
    // inputDataSettingIconIv.
    missingId: {
      id = R.id.inputDataSettingIconIv;
      ImageView inputDataSettingIconIv = ViewBindings.findChildViewById(rootView, id);
      if (inputDataSettingIconIv == null) {
        break missingId;
      }

      id = R.id.inputDataSettingNameTv;
      TextView inputDataSettingNameTv = ViewBindings.findChildViewById(rootView, id);
      if (inputDataSettingNameTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemInputDataSettingBinding((LinearLayout) rootView, inputDataSettingIconIv,
          inputDataSettingNameTv);
    }
    // Turns the failing id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
