/*
 * Binds the dialog_no_signatures layout, which has one OK TextView inside a LinearLayout root.
 * inflate builds the tree, and bind resolves the button and returns the holder. A missing button
 * makes bind throw with the id's resource name.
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

public final class DialogNoSignaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogNoSignaturesOkBtn;

  private DialogNoSignaturesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogNoSignaturesOkBtn) {
    this.rootView = rootView;
    this.dialogNoSignaturesOkBtn = dialogNoSignaturesOkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoSignaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoSignaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout parameters. Attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_no_signatures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoSignaturesBinding bind(@NonNull View rootView) {
    // A single lookup needs no labelled block, so the null check throws directly with this id's
    // resource name.
    int id = R.id.dialogNoSignaturesOkBtn;
    TextView dialogNoSignaturesOkBtn = ViewBindings.findChildViewById(rootView, id);
    if (dialogNoSignaturesOkBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the root is not a LinearLayout.
    return new DialogNoSignaturesBinding((LinearLayout) rootView, dialogNoSignaturesOkBtn);
  }
}
