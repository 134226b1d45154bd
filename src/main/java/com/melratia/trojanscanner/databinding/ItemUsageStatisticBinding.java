/*
 * Maps the item_usage_statistic layout onto typed fields: a CheckBox, an ImageView and three
 * TextViews under a LinearLayout root. Both inflate overloads funnel into bind. bind resolves the
 * children in declaration order and either builds the binding with all of them or throws
 * NullPointerException naming the first ID it could not find. bind can also be called on an
 * already inflated root to rebuild the field set without inflating again.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ItemUsageStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the CheckBox view is exposed; its checked state lives in the view itself, so a reused row
   * keeps the last state set on it until code changes it.
   */
  @NonNull
  public final CheckBox oldUnusedAppsCheckBox;

  @NonNull
  public final ImageView oldUnusedAppsIconIv;

  @NonNull
  public final TextView oldUnusedAppsLastTimeStampTv;

  @NonNull
  public final TextView oldUnusedAppsNameTv;

  @NonNull
  public final TextView oldUnusedAppsTotalForegroundTimeTv;

  private ItemUsageStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox oldUnusedAppsCheckBox, @NonNull ImageView oldUnusedAppsIconIv,
      @NonNull TextView oldUnusedAppsLastTimeStampTv, @NonNull TextView oldUnusedAppsNameTv,
      @NonNull TextView oldUnusedAppsTotalForegroundTimeTv) {
    this.rootView = rootView;
    this.oldUnusedAppsCheckBox = oldUnusedAppsCheckBox;
    this.oldUnusedAppsIconIv = oldUnusedAppsIconIv;
    this.oldUnusedAppsLastTimeStampTv = oldUnusedAppsLastTimeStampTv;
    this.oldUnusedAppsNameTv = oldUnusedAppsNameTv;
    this.oldUnusedAppsTotalForegroundTimeTv = oldUnusedAppsTotalForegroundTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsageStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent is used for LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsageStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false goes to the inflater whatever attachToParent says, because an attaching inflate would
    // return the parent; this way bind receives the layout's own root, and attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.item_usage_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsageStatisticBinding bind(@NonNull View rootView) {
    // Remembers the ID being resolved so the code after the block knows which one failed.
    int id;
    missingId: {
      id = R.id.oldUnusedAppsCheckBox;
      CheckBox oldUnusedAppsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsCheckBox == null) {
        break missingId;
      }

      id = R.id.oldUnusedAppsIconIv;
      ImageView oldUnusedAppsIconIv = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsIconIv == null) {
        break missingId;
      }

      id = R.id.oldUnusedAppsLastTimeStampTv;
      TextView oldUnusedAppsLastTimeStampTv = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsLastTimeStampTv == null) {
        break missingId;
      }

      id = R.id.oldUnusedAppsNameTv;
      TextView oldUnusedAppsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsNameTv == null) {
        break missingId;
      }

      id = R.id.oldUnusedAppsTotalForegroundTimeTv;
      TextView oldUnusedAppsTotalForegroundTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (oldUnusedAppsTotalForegroundTimeTv == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, matching the return type of
      // getRoot.
      return new ItemUsageStatisticBinding((LinearLayout) rootView, oldUnusedAppsCheckBox,
          oldUnusedAppsIconIv, oldUnusedAppsLastTimeStampTv, oldUnusedAppsNameTv,
          oldUnusedAppsTotalForegroundTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
