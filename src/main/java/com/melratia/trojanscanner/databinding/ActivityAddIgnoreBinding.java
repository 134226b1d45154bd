/*
 * Binds the activity_add_ignore layout, a LinearLayout root holding one RecyclerView and an
 * included toolbar wrapped in ToolbarBlueBinding. inflate always builds the tree and then
 * delegates to bind, which checks the two children in order. If one is missing, bind throws a
 * NullPointerException naming its resource id.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ActivityAddIgnoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView addToIgnoreRecyclerView;

  @NonNull
  public final ToolbarBlueBinding toolbar;

  private ActivityAddIgnoreBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addToIgnoreRecyclerView, @NonNull ToolbarBlueBinding toolbar) {
    this.rootView = rootView;
    this.addToIgnoreRecyclerView = addToIgnoreRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddIgnoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddIgnoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the root is added manually only when asked, so with
    // attachToParent true a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_add_ignore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddIgnoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The list is checked before the toolbar, so if both are missing the message names
    // addToIgnoreRecyclerView.
    missingId: {
      id = R.id.addToIgnoreRecyclerView;
      RecyclerView addToIgnoreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addToIgnoreRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This screen uses the blue toolbar variant, so a toolbar laid out for another binding type
      // would fail inside ToolbarBlueBinding.bind.
      ToolbarBlueBinding binding_toolbar = ToolbarBlueBinding.bind(toolbar);

      // The root is cast to LinearLayout, so the layout's root element must be that type.
      return new ActivityAddIgnoreBinding((LinearLayout) rootView, addToIgnoreRecyclerView,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
