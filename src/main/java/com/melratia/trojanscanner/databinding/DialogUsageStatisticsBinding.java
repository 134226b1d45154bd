/*
 * Wraps the dialog_usage_statistics layout, whose LinearLayout root contains a cancel TextView and
 * an OK TextView, and exposes them as final fields. Callers get an instance only through inflate
 * or bind. bind checks that both views exist before constructing and throws with the resource name
 * of the first one missing.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class DialogUsageStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogUsageStatisticsCancelBtn;

  @NonNull
  public final TextView dialogUsageStatisticsOkBtn;

  private DialogUsageStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogUsageStatisticsCancelBtn, @NonNull TextView dialogUsageStatisticsOkBtn) {
    this.rootView = rootView;
    this.dialogUsageStatisticsCancelBtn = dialogUsageStatisticsCancelBtn;
    this.dialogUsageStatisticsOkBtn = dialogUsageStatisticsOkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUsageStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: with no parent, the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUsageStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching is done by addView only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_usage_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUsageStatisticsBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // If dialogUsageStatisticsCancelBtn is absent, the block exits at once with id set to its ID,
    // and the OK button is never looked up.
    missingId: {
      id = R.id.dialogUsageStatisticsCancelBtn;
      TextView dialogUsageStatisticsCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogUsageStatisticsCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialogUsageStatisticsOkBtn;
      TextView dialogUsageStatisticsOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogUsageStatisticsOkBtn == null) {
        break missingId;
      }

      // Both buttons are found beneath rootView, while the root itself is cast; a layout whose
      // root is not a LinearLayout fails here with ClassCastException.
      return new DialogUsageStatisticsBinding((LinearLayout) rootView,
          dialogUsageStatisticsCancelBtn, dialogUsageStatisticsOkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
