/*
 * Binds the dialog_settings layout, a LinearLayout holding a title TextView, a cancel TextView and
 * a RecyclerView, to final public fields. inflate creates the view tree and hands it to bind,
 * which finds all three children by ID in a fixed order and throws on the first one that is
 * absent. A returned binding therefore never has a null field.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class DialogSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingDialogCancelBtnTv;

  /**
   * Exposed as a plain RecyclerView; nothing in this class sets an adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView settingDialogRv;

  @NonNull
  public final TextView settingDialogTitle;

  private DialogSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingDialogCancelBtnTv, @NonNull RecyclerView settingDialogRv,
      @NonNull TextView settingDialogTitle) {
    this.rootView = rootView;
    this.settingDialogCancelBtnTv = settingDialogCancelBtnTv;
    this.settingDialogRv = settingDialogRv;
    this.settingDialogTitle = settingDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params; attachToParent then
    // decides whether addView is called, and that call needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // Lookup order is cancel button, list, title. If two views are missing, the message names the
    // earlier one in this order, for example the list rather than the title.
    missingId: {
      id = R.id.settingDialogCancelBtnTv;
      TextView settingDialogCancelBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (settingDialogCancelBtnTv == null) {
        break missingId;
      }

      id = R.id.settingDialogRv;
      RecyclerView settingDialogRv = ViewBindings.findChildViewById(rootView, id);
      if (settingDialogRv == null) {
        break missingId;
      }

      id = R.id.settingDialogTitle;
      TextView settingDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingDialogTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new DialogSettingsBinding((LinearLayout) rootView, settingDialogCancelBtnTv,
          settingDialogRv, settingDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
