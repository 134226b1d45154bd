/*
 * Binds the activity_ignore layout: a LinearLayout root with a floating action button, an
 * empty-list text, a RecyclerView, a swipe-hint text and a blue toolbar. inflate builds the tree
 * and delegates to bind, which looks up each child in a fixed order. A missing child stops binding
 * and is reported by name in a NullPointerException, so a half-built binding is never returned.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melratia.trojanscanner.R;

public final class ActivityIgnoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addToIgnoreListFab;

  /**
   * Both the empty-list text and the recycler view are always bound together, so showing one and
   * hiding the other is left to the caller.
   */
  @NonNull
  public final TextView ignoreEmptyListTv;

  @NonNull
  public final RecyclerView ignoreRecyclerView;

  @NonNull
  public final TextView ignoreSwipeToRemoveTv;

  @NonNull
  public final ToolbarBlueBinding toolbar;

  /**
   * ignoreEmptyListTv and ignoreSwipeToRemoveTv are both TextViews, so their order here and in the
   * call from bind must stay aligned by hand.
   */
  private ActivityIgnoreBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addToIgnoreListFab, @NonNull TextView ignoreEmptyListTv,
      @NonNull RecyclerView ignoreRecyclerView, @NonNull TextView ignoreSwipeToRemoveTv,
      @NonNull ToolbarBlueBinding toolbar) {
    this.rootView = rootView;
    this.addToIgnoreListFab = addToIgnoreListFab;
    this.ignoreEmptyListTv = ignoreEmptyListTv;
    this.ignoreRecyclerView = ignoreRecyclerView;
    this.ignoreSwipeToRemoveTv = ignoreSwipeToRemoveTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIgnoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIgnoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; it is added afterwards only when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ignore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIgnoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order. If several views are absent, only the first one checked,
    // starting with addToIgnoreListFab, appears in the error.
    missingId: {
      id = R.id.addToIgnoreListFab;
      // The FloatingActionButton type is taken from this declaration; a different view type at the
      // id fails with ClassCastException instead of the missing-view error.
      FloatingActionButton addToIgnoreListFab = ViewBindings.findChildViewById(rootView, id);
      if (addToIgnoreListFab == null) {
        break missingId;
      }

      id = R.id.ignoreEmptyListTv;
      TextView ignoreEmptyListTv = ViewBindings.findChildViewById(rootView, id);
      if (ignoreEmptyListTv == null) {
        break missingId;
      }

      id = R.id.ignoreRecyclerView;
      RecyclerView ignoreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ignoreRecyclerView == null) {
        break missingId;
      }

      id = R.id.ignoreSwipeToRemoveTv;
      TextView ignoreSwipeToRemoveTv = ViewBindings.findChildViewById(rootView, id);
      if (ignoreSwipeToRemoveTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBlueBinding.bind runs only after the toolbar view is confirmed and may throw its
      // own error for views missing inside it.
      ToolbarBlueBinding binding_toolbar = ToolbarBlueBinding.bind(toolbar);

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityIgnoreBinding((LinearLayout) rootView, addToIgnoreListFab, ignoreEmptyListTv,
          ignoreRecyclerView, ignoreSwipeToRemoveTv, binding_toolbar);
    }
    // Runs only after a break, turning the saved id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
