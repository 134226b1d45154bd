/*
 * Connects the item_quarantine layout to typed fields, so callers reach its views without repeated
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind resolves
 * each required child by ID and returns a binding that holds them all. bind can also be called
 * directly on a view that was inflated elsewhere. A binding is created only when every listed
 * child is found, so each public field is non-null once construction succeeds.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.points.SquaresView;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * set once there.
 */
public final class ItemQuarantineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quarantineAddedTv;

  @NonNull
  public final TextView quarantineAppNameTv;

  @NonNull
  public final TextView quarantineAppTypeTv;

  @NonNull
  public final LinearLayout quarantineDetailsLayout;

  @NonNull
  public final ImageView quarantineIconIv;

  @NonNull
  public final TextView quarantineInstalledTv;

  /**
   * This is not a child lookup: bind fills it with the root itself, so it and getRoot() are the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout quarantineMainLayout;

  /**
   * bind fetches this ID as a TextView, so the element under quarantineRestoreLayout in the layout
   * has to be a TextView or a subclass of one.
   */
  @NonNull
  public final TextView quarantineRestoreLayout;

  @NonNull
  public final SquaresView quarantineSquaresView;

  @NonNull
  public final TextView quarantineThreatLevelTv;

  @NonNull
  public final TextView quarantineThreatRuleTv;

  private ItemQuarantineBinding(@NonNull LinearLayout rootView, @NonNull TextView quarantineAddedTv,
      @NonNull TextView quarantineAppNameTv, @NonNull TextView quarantineAppTypeTv,
      @NonNull LinearLayout quarantineDetailsLayout, @NonNull ImageView quarantineIconIv,
      @NonNull TextView quarantineInstalledTv, @NonNull LinearLayout quarantineMainLayout,
      @NonNull TextView quarantineRestoreLayout, @NonNull SquaresView quarantineSquaresView,
      @NonNull TextView quarantineThreatLevelTv, @NonNull TextView quarantineThreatRuleTv) {
    this.rootView = rootView;
    this.quarantineAddedTv = quarantineAddedTv;
    this.quarantineAppNameTv = quarantineAppNameTv;
    this.quarantineAppTypeTv = quarantineAppTypeTv;
    this.quarantineDetailsLayout = quarantineDetailsLayout;
    this.quarantineIconIv = quarantineIconIv;
    this.quarantineInstalledTv = quarantineInstalledTv;
    this.quarantineMainLayout = quarantineMainLayout;
    this.quarantineRestoreLayout = quarantineRestoreLayout;
    this.quarantineSquaresView = quarantineSquaresView;
    this.quarantineThreatLevelTv = quarantineThreatLevelTv;
    this.quarantineThreatRuleTv = quarantineThreatRuleTv;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuarantineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuarantineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets the inflater build LayoutParams for that parent type while
    // leaving attachment to the next step; if attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_quarantine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuarantineBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID whose
    // lookup failed; each step sets it just before its lookup.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, so only that one is
    // reported even when several are absent.
    missingId: {
      id = R.id.quarantineAddedTv;
      TextView quarantineAddedTv = ViewBindings.findChildViewById(rootView, id);
      if (quarantineAddedTv == null) {
        break missingId;
      }

      id = R.id.quarantineAppNameTv;
      TextView quarantineAppNameTv = ViewBindings.findChildViewById(rootView, id);
      if (quarantineAppNameTv == null) {
        break missingId;
      }

      id = R.id.quarantineAppTypeTv;
      TextView quarantineAppTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (quarantineAppTypeTv == null) {
        break missingId;
      }

      id = R.id.quarantineDetailsLayout;
      LinearLayout quarantineDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (quarantineDetailsLayout == null) {
        break missingId;
      }

      id = R.id.quarantineIconIv;
      ImageView quarantineIconIv = ViewBindings.findChildViewById(rootView, id);
      if (quarantineIconIv == null) {
        break missingId;
      }

      id = R.id.quarantineInstalledTv;
      TextView quarantineInstalledTv = ViewBindings.findChildViewById(rootView, id);
      if (quarantineInstalledTv == null) {
        break missingId;
      }

      // The root doubles as quarantineMainLayout; a root that is not a LinearLayout makes this
      // cast throw ClassCastException instead of the missing-view error.
      LinearLayout quarantineMainLayout = (LinearLayout) rootView;

      id = R.id.quarantineRestoreLayout;
      TextView quarantineRestoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (quarantineRestoreLayout == null) {
        break missingId;
      }

      id = R.id.quarantineSquaresView;
      SquaresView quarantineSquaresView = ViewBindings.findChildViewById(rootView, id);
      if (quarantineSquaresView == null) {
        break missingId;
      }

      id = R.id.quarantineThreatLevelTv;
      TextView quarantineThreatLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (quarantineThreatLevelTv == null) {
        break missingId;
      }

      id = R.id.quarantineThreatRuleTv;
      TextView quarantineThreatRuleTv = ViewBindings.findChildViewById(rootView, id);
      if (quarantineThreatRuleTv == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new ItemQuarantineBinding((LinearLayout) rootView, quarantineAddedTv,
          quarantineAppNameTv, quarantineAppTypeTv, quarantineDetailsLayout, quarantineIconIv,
          quarantineInstalledTv, quarantineMainLayout, quarantineRestoreLayout,
          quarantineSquaresView, quarantineThreatLevelTv, quarantineThreatRuleTv);
    }
    // Reached only through a break. The full resource name goes into the message, for example
    // "com.melratia.trojanscanner:id/quarantineIconIv" when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
