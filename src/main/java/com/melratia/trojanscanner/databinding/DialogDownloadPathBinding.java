/*
 * Holds typed references to the views of the dialog_download_path layout so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * finds the five child views in a fixed order and builds the holder through the private
 * constructor. bind can also be called on a tree inflated elsewhere. Every field is final and set
 * once, so a holder stays tied to the tree it was built from.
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

public final class DialogDownloadPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cureMyPcPathDialogRv;

  @NonNull
  public final TextView dialogPathCancelBtnTv;

  @NonNull
  public final TextView dialogPathOkBtnTv;

  @NonNull
  public final TextView dialogSubTitle;

  @NonNull
  public final TextView dialogTitle;

  private DialogDownloadPathBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cureMyPcPathDialogRv, @NonNull TextView dialogPathCancelBtnTv,
      @NonNull TextView dialogPathOkBtnTv, @NonNull TextView dialogSubTitle,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.cureMyPcPathDialogRv = cureMyPcPathDialogRv;
    this.dialogPathCancelBtnTv = dialogPathCancelBtnTv;
    this.dialogPathOkBtnTv = dialogPathOkBtnTv;
    this.dialogSubTitle = dialogSubTitle;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when a parent is given, so the parent only supplies layout
    // parameters and attaching happens just below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_download_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadPathBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Lookups run in the order RecyclerView, cancel, ok, subtitle, title. For example, if the
    // cancel view is absent, id still holds R.id.dialogPathCancelBtnTv when the break runs, so the
    // exception names that view and the last three ids are never looked up.
    missingId: {
      id = R.id.cureMyPcPathDialogRv;
      RecyclerView cureMyPcPathDialogRv = ViewBindings.findChildViewById(rootView, id);
      if (cureMyPcPathDialogRv == null) {
        break missingId;
      }

      id = R.id.dialogPathCancelBtnTv;
      TextView dialogPathCancelBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogPathCancelBtnTv == null) {
        break missingId;
      }

      id = R.id.dialogPathOkBtnTv;
      TextView dialogPathOkBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogPathOkBtnTv == null) {
        break missingId;
      }

      id = R.id.dialogSubTitle;
      TextView dialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubTitle == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A tree with a different root type
      // passes every lookup and then fails here with a ClassCastException instead of the
      // missing-view error.
      return new DialogDownloadPathBinding((LinearLayout) rootView, cureMyPcPathDialogRv,
          dialogPathCancelBtnTv, dialogPathOkBtnTv, dialogSubTitle, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
