/*
 * Wraps the dialog_loading layout: a root LinearLayout holding four TextViews and one ProgressBar.
 * The inflate overloads create the tree from the layout resource, and bind looks up each child by
 * id and stores it in a final field. A failed lookup stops binding with an exception that names
 * the id. getRoot returns the same root that bind received, so callers show that view and reach
 * its children through the fields.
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

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingCancelBtn;

  @NonNull
  public final TextView loadingDialogPath;

  @NonNull
  public final TextView loadingDialogProgressText;

  @NonNull
  public final ProgressBar loadingDialogProgressView;

  @NonNull
  public final TextView loadingTitleTv;

  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingCancelBtn,
      @NonNull TextView loadingDialogPath, @NonNull TextView loadingDialogProgressText,
      @NonNull ProgressBar loadingDialogProgressView, @NonNull TextView loadingTitleTv) {
    this.rootView = rootView;
    this.loadingCancelBtn = loadingCancelBtn;
    this.loadingDialogPath = loadingDialogPath;
    this.loadingDialogProgressText = loadingDialogProgressText;
    this.loadingDialogProgressView = loadingDialogProgressView;
    this.loadingTitleTv = loadingTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and false here, the parent only shapes the layout parameters. Adding
    // the view is left to the attachToParent check, which assumes parent is non-null whenever that
    // flag is true.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.loadingCancelBtn;
      TextView loadingCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadingCancelBtn == null) {
        break missingId;
      }

      id = R.id.loadingDialogPath;
      TextView loadingDialogPath = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogPath == null) {
        break missingId;
      }

      id = R.id.loadingDialogProgressText;
      TextView loadingDialogProgressText = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogProgressText == null) {
        break missingId;
      }

      // findChildViewById is generic, so this assignment carries an implicit cast to ProgressBar.
      // A view with this id but another type throws ClassCastException here rather than reaching
      // the null check.
      id = R.id.loadingDialogProgressView;
      ProgressBar loadingDialogProgressView = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogProgressView == null) {
        break missingId;
      }

      id = R.id.loadingTitleTv;
      TextView loadingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTitleTv == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null, so every @NonNull field of the new
      // holder is filled. The root must be a LinearLayout or this cast throws.
      return new DialogLoadingBinding((LinearLayout) rootView, loadingCancelBtn, loadingDialogPath,
          loadingDialogProgressText, loadingDialogProgressView, loadingTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
