/*
 * Exposes the OK and request TextViews of the dialog_no_permissions layout together with its
 * LinearLayout root. inflate creates the tree from the resource and passes it to bind. bind
 * resolves both ids before calling the private constructor, so a returned holder has both views
 * set. A missing view ends binding with an exception that names its id.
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

public final class DialogNoPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogNoPermissionsOkBtn;

  @NonNull
  public final TextView dialogNoPermissionsRequestBtn;

  private DialogNoPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogNoPermissionsOkBtn,
      @NonNull TextView dialogNoPermissionsRequestBtn) {
    this.rootView = rootView;
    this.dialogNoPermissionsOkBtn = dialogNoPermissionsOkBtn;
    this.dialogNoPermissionsRequestBtn = dialogNoPermissionsRequestBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout parameters. The
    // addView call below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_no_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoPermissionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // The OK button is looked up before the request button. The id left in the variable when the
    // break runs is the first one not found, and that id is reported.
    missingId: {
      id = R.id.dialogNoPermissionsOkBtn;
      TextView dialogNoPermissionsOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNoPermissionsOkBtn == null) {
        break missingId;
      }

      id = R.id.dialogNoPermissionsRequestBtn;
      TextView dialogNoPermissionsRequestBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNoPermissionsRequestBtn == null) {
        break missingId;
      }

      // Both lookups succeeded here. The cast still requires the root to be a LinearLayout.
      return new DialogNoPermissionsBinding((LinearLayout) rootView, dialogNoPermissionsOkBtn,
          dialogNoPermissionsRequestBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
