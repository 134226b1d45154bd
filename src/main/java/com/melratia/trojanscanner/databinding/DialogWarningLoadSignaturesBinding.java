/*
 * Binds the dialog_warning_load_signatures layout: a LinearLayout root with a cancel TextView and
 * a continue TextView. inflate produces the view tree and passes it to bind, which checks the
 * cancel view first, then the continue view. It constructs the binding only if both are found.
 * Each field is assigned once, so the references stay tied to the one inflated tree.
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

public final class DialogWarningLoadSignaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * No click listener is set on either button in this class; the fields only give access to the
   * views.
   */
  @NonNull
  public final TextView dialogWarningLoadSignaturesCancelBtn;

  @NonNull
  public final TextView dialogWarningLoadSignaturesContinueBtn;

  private DialogWarningLoadSignaturesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogWarningLoadSignaturesCancelBtn,
      @NonNull TextView dialogWarningLoadSignaturesContinueBtn) {
    this.rootView = rootView;
    this.dialogWarningLoadSignaturesCancelBtn = dialogWarningLoadSignaturesCancelBtn;
    this.dialogWarningLoadSignaturesContinueBtn = dialogWarningLoadSignaturesContinueBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningLoadSignaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningLoadSignaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params here; addView below attaches the root
    // when asked, and a null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_warning_load_signatures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningLoadSignaturesBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // If the cancel view is missing, the continue view is never searched, and the message names
    // the cancel ID even when both are absent.
    missingId: {
      id = R.id.dialogWarningLoadSignaturesCancelBtn;
      TextView dialogWarningLoadSignaturesCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningLoadSignaturesCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialogWarningLoadSignaturesContinueBtn;
      TextView dialogWarningLoadSignaturesContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningLoadSignaturesContinueBtn == null) {
        break missingId;
      }

      return new DialogWarningLoadSignaturesBinding((LinearLayout) rootView,
          dialogWarningLoadSignaturesCancelBtn, dialogWarningLoadSignaturesContinueBtn);
    }
    // The failed ID is converted to its package:type/name form so the exception shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
