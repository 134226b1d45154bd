/*
 * Holds typed references to the views of the dialog_scan_signatures_loading layout: a LinearLayout
 * root with three TextViews and a ProgressBar. Both inflate overloads end in bind, which looks up
 * each child by ID and builds the object only when all four are present, and throws otherwise. The
 * fields are final and set once in the private constructor, so an instance can only come from
 * inflate or bind. Callers then read the views directly from the public fields.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class DialogScanSignaturesLoadingBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, returned by getRoot; its type is fixed by the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogSignatureLoadingAllCountTv;

  @NonNull
  public final TextView dialogSignatureLoadingCountTv;

  @NonNull
  public final TextView dialogSignatureLoadingHideBtn;

  @NonNull
  public final ProgressBar dialogSignatureLoadingPb;

  private DialogScanSignaturesLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogSignatureLoadingAllCountTv,
      @NonNull TextView dialogSignatureLoadingCountTv,
      @NonNull TextView dialogSignatureLoadingHideBtn,
      @NonNull ProgressBar dialogSignatureLoadingPb) {
    this.rootView = rootView;
    this.dialogSignatureLoadingAllCountTv = dialogSignatureLoadingAllCountTv;
    this.dialogSignatureLoadingCountTv = dialogSignatureLoadingCountTv;
    this.dialogSignatureLoadingHideBtn = dialogSignatureLoadingHideBtn;
    this.dialogSignatureLoadingPb = dialogSignatureLoadingPb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanSignaturesLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanSignaturesLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params; attaching happens separately below. A true attachToParent with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_scan_signatures_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanSignaturesLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // The labeled block lets a failed lookup jump past the return while id still holds the ID that
    // was not found. For example, if only the progress bar is missing, the first three lookups
    // pass, id ends as R.id.dialogSignatureLoadingPb, and the message names that entry.
    missingId: {
      id = R.id.dialogSignatureLoadingAllCountTv;
      TextView dialogSignatureLoadingAllCountTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSignatureLoadingAllCountTv == null) {
        break missingId;
      }

      id = R.id.dialogSignatureLoadingCountTv;
      TextView dialogSignatureLoadingCountTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSignatureLoadingCountTv == null) {
        break missingId;
      }

      id = R.id.dialogSignatureLoadingHideBtn;
      TextView dialogSignatureLoadingHideBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogSignatureLoadingHideBtn == null) {
        break missingId;
      }

      id = R.id.dialogSignatureLoadingPb;
      ProgressBar dialogSignatureLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (dialogSignatureLoadingPb == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new DialogScanSignaturesLoadingBinding((LinearLayout) rootView,
          dialogSignatureLoadingAllCountTv, dialogSignatureLoadingCountTv,
          dialogSignatureLoadingHideBtn, dialogSignatureLoadingPb);
    }
    // getResourceName turns the numeric ID into a readable package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
