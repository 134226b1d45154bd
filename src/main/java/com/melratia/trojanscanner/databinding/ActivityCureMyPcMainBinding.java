/*
 * Binds the activity_cure_my_pc_main layout, whose root is a RelativeLayout that contains a
 * button, three text views, an inner RelativeLayout and an included toolbar. inflate always ends
 * in bind. bind checks the six children in a fixed order, wraps the toolbar in ToolbarBinding, and
 * throws a NullPointerException naming the first id that is absent.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ActivityCureMyPcMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cureMyPcBottomButton;

  @NonNull
  public final TextView planItemsTv;

  @NonNull
  public final TextView planTitleTv;

  @NonNull
  public final TextView quote;

  /**
   * Found by a child lookup under the root, so it refers to a different view from the one returned
   * by getRoot, even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * The three TextView parameters share a type, so the compiler would not catch a swap of
   * planItemsTv, planTitleTv and quote; the order here must match the call in bind.
   */
  private ActivityCureMyPcMainBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cureMyPcBottomButton, @NonNull TextView planItemsTv,
      @NonNull TextView planTitleTv, @NonNull TextView quote, @NonNull RelativeLayout relativeLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cureMyPcBottomButton = cureMyPcBottomButton;
    this.planItemsTv = planItemsTv;
    this.planTitleTv = planTitleTv;
    this.quote = quote;
    this.relativeLayout = relativeLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCureMyPcMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCureMyPcMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only when attachToParent is true, in which case parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_cure_my_pc_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCureMyPcMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup so that, after any break, it identifies exactly the view
    // that could not be found.
    missingId: {
      id = R.id.cureMyPcBottomButton;
      Button cureMyPcBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (cureMyPcBottomButton == null) {
        break missingId;
      }

      id = R.id.planItemsTv;
      TextView planItemsTv = ViewBindings.findChildViewById(rootView, id);
      if (planItemsTv == null) {
        break missingId;
      }

      id = R.id.planTitleTv;
      TextView planTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (planTitleTv == null) {
        break missingId;
      }

      id = R.id.quote;
      TextView quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      // If the view with this id is not a RelativeLayout, the assignment throws ClassCastException
      // rather than the missing-view exception.
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is created only after the toolbar view is known to exist, and it
      // performs its own checks on the toolbar's children.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must itself be a RelativeLayout for this cast to succeed.
      return new ActivityCureMyPcMainBinding((RelativeLayout) rootView, cureMyPcBottomButton,
          planItemsTv, planTitleTv, quote, relativeLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resolved resource name, such as the name of
    // planTitleTv when that view is the first one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
