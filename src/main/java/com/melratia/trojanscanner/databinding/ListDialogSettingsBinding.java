/*
 * Binds the list_dialog_settings layout: a title TextView, a RecyclerView and a cancel TextView
 * inside a LinearLayout root. Both inflate overloads pass the new tree to bind. bind finds the
 * three children by ID and fails with NullPointerException naming the first absent one, so a
 * returned binding never has null fields.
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

public final class ListDialogSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingDialogCancelBtnTv;

  /**
   * Binding only locates the RecyclerView; this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView settingDialogRv;

  @NonNull
  public final TextView settingDialogTitle;

  private ListDialogSettingsBinding(@NonNull LinearLayout rootView,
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
  public static ListDialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for LayoutParams; if attachToParent is true with a null
    // parent, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_dialog_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDialogSettingsBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup; after a break it names the missing view in the error text.
    int id;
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

      return new ListDialogSettingsBinding((LinearLayout) rootView, settingDialogCancelBtnTv,
          settingDialogRv, settingDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so code that receives a binding can use
    // settingDialogCancelBtnTv, settingDialogRv and settingDialogTitle without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
