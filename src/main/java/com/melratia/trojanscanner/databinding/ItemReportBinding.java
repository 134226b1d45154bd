/*
 * Gives typed access to the item_report layout: a RelativeLayout root with eight required
 * children, six TextViews and two LinearLayouts. inflate builds the tree from R.layout.item_report
 * and passes its root to bind. bind looks up the children by ID one after another. It returns a
 * binding only when all are present; otherwise it throws NullPointerException naming the first
 * missing ID.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

/**
 * Unlike the LinearLayout roots of the other item bindings here, this root is a RelativeLayout, so
 * getRoot and the cast in bind use that type.
 */
public final class ItemReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView reportDate;

  @NonNull
  public final TextView reportDetected;

  @NonNull
  public final LinearLayout reportInfo;

  @NonNull
  public final TextView reportRemoved;

  /**
   * reportRemovedLayout and reportRemoved are both required; hiding them at runtime still lets
   * bind find them, but removing either ID from the XML makes bind throw.
   */
  @NonNull
  public final LinearLayout reportRemovedLayout;

  @NonNull
  public final TextView reportScanTime;

  @NonNull
  public final TextView reportScanned;

  @NonNull
  public final TextView reportState;

  private ItemReportBinding(@NonNull RelativeLayout rootView, @NonNull TextView reportDate,
      @NonNull TextView reportDetected, @NonNull LinearLayout reportInfo,
      @NonNull TextView reportRemoved, @NonNull LinearLayout reportRemovedLayout,
      @NonNull TextView reportScanTime, @NonNull TextView reportScanned,
      @NonNull TextView reportState) {
    this.rootView = rootView;
    this.reportDate = reportDate;
    this.reportDetected = reportDetected;
    this.reportInfo = reportInfo;
    this.reportRemoved = reportRemoved;
    this.reportRemovedLayout = reportRemovedLayout;
    this.reportScanTime = reportScanTime;
    this.reportScanned = reportScanned;
    this.reportState = reportState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout_ attributes are not turned into LayoutParams, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView honours attachToParent after inflation, not the inflater, so the root is appended
    // after the parent's existing children.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path can report which ID was missing; for example, if
    // reportInfo is absent, id equals R.id.reportInfo at the break and the later IDs are never
    // tried.
    int id;
    missingId: {
      id = R.id.reportDate;
      TextView reportDate = ViewBindings.findChildViewById(rootView, id);
      if (reportDate == null) {
        break missingId;
      }

      id = R.id.reportDetected;
      TextView reportDetected = ViewBindings.findChildViewById(rootView, id);
      if (reportDetected == null) {
        break missingId;
      }

      id = R.id.reportInfo;
      LinearLayout reportInfo = ViewBindings.findChildViewById(rootView, id);
      if (reportInfo == null) {
        break missingId;
      }

      id = R.id.reportRemoved;
      TextView reportRemoved = ViewBindings.findChildViewById(rootView, id);
      if (reportRemoved == null) {
        break missingId;
      }

      id = R.id.reportRemovedLayout;
      LinearLayout reportRemovedLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportRemovedLayout == null) {
        break missingId;
      }

      id = R.id.reportScanTime;
      TextView reportScanTime = ViewBindings.findChildViewById(rootView, id);
      if (reportScanTime == null) {
        break missingId;
      }

      id = R.id.reportScanned;
      TextView reportScanned = ViewBindings.findChildViewById(rootView, id);
      if (reportScanned == null) {
        break missingId;
      }

      id = R.id.reportState;
      TextView reportState = ViewBindings.findChildViewById(rootView, id);
      if (reportState == null) {
        break missingId;
      }

      return new ItemReportBinding((RelativeLayout) rootView, reportDate, reportDetected, reportInfo,
          reportRemoved, reportRemovedLayout, reportScanTime, reportScanned, reportState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that loses any of the eight IDs therefore fails here at bind time, not later at a
    // field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
