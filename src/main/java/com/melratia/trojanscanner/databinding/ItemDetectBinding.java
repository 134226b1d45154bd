/*
 * Binds the item_detect layout, whose root is a SwipeLayout holding app name and threat texts, an
 * icon, two bottom wrapper texts, main and inner relative layouts, a shadow view and a
 * SquaresView. inflate builds the view tree and hands it to bind. bind looks up each child by id
 * and stops at the first one that is absent, so a binding it returns has every public field
 * non-null. The swipe layout can be reached two ways, through getRoot and through
 * detectSwipeLayout, and both give the same root object.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.points.SquaresView;

public final class ItemDetectBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final TextView detectAppNameTv;

  @NonNull
  public final ImageView detectIconIv;

  @NonNull
  public final TextView detectLeftBottomWrapper;

  @NonNull
  public final RelativeLayout detectMainLayout;

  @NonNull
  public final TextView detectRightBottomWrapper;

  @NonNull
  public final RelativeLayout detectRootView;

  @NonNull
  public final View detectShadowView;

  @NonNull
  public final SquaresView detectSquaresView;

  @NonNull
  public final SwipeLayout detectSwipeLayout;

  @NonNull
  public final TextView detectThreatNameTv;

  private ItemDetectBinding(@NonNull SwipeLayout rootView, @NonNull TextView detectAppNameTv,
      @NonNull ImageView detectIconIv, @NonNull TextView detectLeftBottomWrapper,
      @NonNull RelativeLayout detectMainLayout, @NonNull TextView detectRightBottomWrapper,
      @NonNull RelativeLayout detectRootView, @NonNull View detectShadowView,
      @NonNull SquaresView detectSquaresView, @NonNull SwipeLayout detectSwipeLayout,
      @NonNull TextView detectThreatNameTv) {
    this.rootView = rootView;
    this.detectAppNameTv = detectAppNameTv;
    this.detectIconIv = detectIconIv;
    this.detectLeftBottomWrapper = detectLeftBottomWrapper;
    this.detectMainLayout = detectMainLayout;
    this.detectRightBottomWrapper = detectRightBottomWrapper;
    this.detectRootView = detectRootView;
    this.detectShadowView = detectShadowView;
    this.detectSquaresView = detectSquaresView;
    this.detectSwipeLayout = detectSwipeLayout;
    this.detectThreatNameTv = detectThreatNameTv;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the new root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes to the inflater as false, so the view uses the parent's layout params
    // but comes back unattached. Attaching happens by hand below, so passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so when several ids are missing the message names only the
    // earliest, starting with detectAppNameTv.
    missingId: {
      id = R.id.detectAppNameTv;
      TextView detectAppNameTv = ViewBindings.findChildViewById(rootView, id);
      if (detectAppNameTv == null) {
        break missingId;
      }

      id = R.id.detectIconIv;
      ImageView detectIconIv = ViewBindings.findChildViewById(rootView, id);
      if (detectIconIv == null) {
        break missingId;
      }

      id = R.id.detectLeftBottomWrapper;
      TextView detectLeftBottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (detectLeftBottomWrapper == null) {
        break missingId;
      }

      id = R.id.detectMainLayout;
      RelativeLayout detectMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (detectMainLayout == null) {
        break missingId;
      }

      id = R.id.detectRightBottomWrapper;
      TextView detectRightBottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (detectRightBottomWrapper == null) {
        break missingId;
      }

      id = R.id.detectRootView;
      RelativeLayout detectRootView = ViewBindings.findChildViewById(rootView, id);
      if (detectRootView == null) {
        break missingId;
      }

      id = R.id.detectShadowView;
      View detectShadowView = ViewBindings.findChildViewById(rootView, id);
      if (detectShadowView == null) {
        break missingId;
      }

      id = R.id.detectSquaresView;
      SquaresView detectSquaresView = ViewBindings.findChildViewById(rootView, id);
      if (detectSquaresView == null) {
        break missingId;
      }

      // The root view is itself the swipe layout. findChildViewById searches only below the root,
      // so the root is cast directly instead of looked up.
      SwipeLayout detectSwipeLayout = (SwipeLayout) rootView;

      id = R.id.detectThreatNameTv;
      TextView detectThreatNameTv = ViewBindings.findChildViewById(rootView, id);
      if (detectThreatNameTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a SwipeLayout; the same root fills
      // both the private root and detectSwipeLayout.
      return new ItemDetectBinding((SwipeLayout) rootView, detectAppNameTv, detectIconIv,
          detectLeftBottomWrapper, detectMainLayout, detectRightBottomWrapper, detectRootView,
          detectShadowView, detectSquaresView, detectSwipeLayout, detectThreatNameTv);
    }
    // The id still held at the break belongs to the lookup that failed; its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
