/*
 * Binds the dialog_no_network_connection layout, whose only required child is one OK TextView
 * under a LinearLayout root. inflate builds the tree and bind finds the view and returns a holder
 * with final references.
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

public final class DialogNoNetworkConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogNoNetworkConnectionsOkBtn;

  private DialogNoNetworkConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogNoNetworkConnectionsOkBtn) {
    this.rootView = rootView;
    this.dialogNoNetworkConnectionsOkBtn = dialogNoNetworkConnectionsOkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. With attachToParent true, the code below adds
    // it to the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.dialog_no_network_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoNetworkConnectionBinding bind(@NonNull View rootView) {
    // With one view there is no labelled block. The missing-view check throws directly, naming the
    // single id.
    int id = R.id.dialogNoNetworkConnectionsOkBtn;
    TextView dialogNoNetworkConnectionsOkBtn = ViewBindings.findChildViewById(rootView, id);
    if (dialogNoNetworkConnectionsOkBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Needs a LinearLayout root for the cast to succeed.
    return new DialogNoNetworkConnectionBinding((LinearLayout) rootView,
        dialogNoNetworkConnectionsOkBtn);
  }
}
