/*
 * Binds the dialog_new_app_updates_available layout, exposing a later button, an update button and
 * a title view. Control runs from inflate, which builds the tree, into bind, which resolves the
 * three ids in order and passes the views to the private constructor. Callers get one holder per
 * inflated tree and read its final fields directly. A missing id ends binding with a
 * NullPointerException that carries the resource name.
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

public final class DialogNewAppUpdatesAvailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogNewAppVersionAvailableLaterBtn;

  @NonNull
  public final TextView dialogNewAppVersionAvailableUpdateBtn;

  @NonNull
  public final TextView dialogNewAppVersionTitleTv;

  private DialogNewAppUpdatesAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogNewAppVersionAvailableLaterBtn,
      @NonNull TextView dialogNewAppVersionAvailableUpdateBtn,
      @NonNull TextView dialogNewAppVersionTitleTv) {
    this.rootView = rootView;
    this.dialogNewAppVersionAvailableLaterBtn = dialogNewAppVersionAvailableLaterBtn;
    this.dialogNewAppVersionAvailableUpdateBtn = dialogNewAppVersionAvailableUpdateBtn;
    this.dialogNewAppVersionTitleTv = dialogNewAppVersionTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewAppUpdatesAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewAppUpdatesAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters here. The conditional addView below
    // is the only place the view is attached, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_new_app_updates_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewAppUpdatesAvailableBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // The three lookups share one id variable. Whichever one first returns null leaves its id
    // behind for the getResourceName call after the block. A layout missing only the title
    // therefore fails on the title's name.
    missingId: {
      id = R.id.dialogNewAppVersionAvailableLaterBtn;
      TextView dialogNewAppVersionAvailableLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewAppVersionAvailableLaterBtn == null) {
        break missingId;
      }

      id = R.id.dialogNewAppVersionAvailableUpdateBtn;
      TextView dialogNewAppVersionAvailableUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewAppVersionAvailableUpdateBtn == null) {
        break missingId;
      }

      id = R.id.dialogNewAppVersionTitleTv;
      TextView dialogNewAppVersionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewAppVersionTitleTv == null) {
        break missingId;
      }

      return new DialogNewAppUpdatesAvailableBinding((LinearLayout) rootView,
          dialogNewAppVersionAvailableLaterBtn, dialogNewAppVersionAvailableUpdateBtn,
          dialogNewAppVersionTitleTv);
    }
    // getResourceName gives the package-qualified name, so the message reads like "Missing
    // required view with ID: <package>:id/dialogNewAppVersionTitleTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
