/*
 * Holds the views of the dialog_old_unused_apps_filter layout: three TextViews, one DateTextView
 * and the LinearLayout root. The inflate overloads create the tree from the resource and call
 * bind. bind looks up the four ids in order and builds the holder only when all of them are found,
 * so its fields are never null. The first missing view stops binding with a NullPointerException
 * that names its id. The fields are final, so each holder reads one tree for its whole life.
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
import com.melratia.trojanscanner.view.DateTextView;

public final class DialogOldUnusedAppsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView oldUnusedAppsFilterAllTv;

  @NonNull
  public final TextView oldUnusedAppsFilterBeforeTv;

  @NonNull
  public final DateTextView oldUnusedAppsFilterDateTextView;

  @NonNull
  public final TextView oldUnusedAppsFilterNeverUsedTv;

  private DialogOldUnusedAppsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView oldUnusedAppsFilterAllTv, @NonNull TextView oldUnusedAppsFilterBeforeTv,
      @NonNull DateTextView oldUnusedAppsFilterDateTextView,
      @NonNull TextView oldUnusedAppsFilterNeverUsedTv) {
    this.rootView = rootView;
    this.oldUnusedAppsFilterAllTv = oldUnusedAppsFilterAllTv;
    this.oldUnusedAppsFilterBeforeTv = oldUnusedAppsFilterBeforeTv;
    this.oldUnusedAppsFilterDateTextView = oldUnusedAppsFilterDateTextView;
    this.oldUnusedAppsFilterNeverUsedTv = oldUnusedAppsFilterNeverUsedTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOldUnusedAppsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOldUnusedAppsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only for layout parameters. Attachment happens below
    // through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_old_unused_apps_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOldUnusedAppsFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Order of checks: all, before, date, never used. For example, with only the date view
    // missing, the first two lookups succeed, id then holds R.id.oldUnusedAppsFilterDateTextView,
    // and the never-used view is not looked up.
    missingId: {
      id = R.id.oldUnusedAppsFilterAllTv;
      TextView oldUnusedAppsFilterAllTv = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsFilterAllTv == null) {
        break missingId;
      }

      id = R.id.oldUnusedAppsFilterBeforeTv;
      TextView oldUnusedAppsFilterBeforeTv = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsFilterBeforeTv == null) {
        break missingId;
      }

      id = R.id.oldUnusedAppsFilterDateTextView;
      // The generic lookup is assigned to DateTextView, so a view with this id of a different
      // class causes a ClassCastException at this line, before the null check.
      DateTextView oldUnusedAppsFilterDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsFilterDateTextView == null) {
        break missingId;
      }

      id = R.id.oldUnusedAppsFilterNeverUsedTv;
      TextView oldUnusedAppsFilterNeverUsedTv = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsFilterNeverUsedTv == null) {
        break missingId;
      }

      // Runs only after all four lookups are non-null. The root must be a LinearLayout for the
      // cast to succeed.
      return new DialogOldUnusedAppsFilterBinding((LinearLayout) rootView,
          oldUnusedAppsFilterAllTv, oldUnusedAppsFilterBeforeTv, oldUnusedAppsFilterDateTextView,
          oldUnusedAppsFilterNeverUsedTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
