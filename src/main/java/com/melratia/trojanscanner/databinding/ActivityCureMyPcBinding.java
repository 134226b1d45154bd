/*
 * Holds typed references to the activity_cure_my_pc layout, which mixes stock widgets with the
 * app's custom ArrowedTextView, CircularView and PointsView under a LinearLayout root. Callers
 * inflate through one of the overloads or pass an existing root to bind. bind resolves all eight
 * children in alphabetical-by-id order and builds a ToolbarDarkBinding for the included toolbar.
 * The first missing child stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.arrowed_tv.ArrowedTextView;
import com.melratia.trojanscanner.view.circular.CircularView;
import com.melratia.trojanscanner.view.points.PointsView;

/**
 * Instances are immutable and exist only after every view has been found, so callers can use any
 * field without a null check.
 */
public final class ActivityCureMyPcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArrowedTextView arrowedTextView;

  @NonNull
  public final Button bottomButton;

  @NonNull
  public final CircularView circularView;

  @NonNull
  public final ImageView flashImage;

  @NonNull
  public final TextView mainTextView;

  @NonNull
  public final PointsView pointsView;

  @NonNull
  public final ImageView rightImage;

  /**
   * The toolbar uses the dark variant binding, unlike the plain and blue toolbars bound by other
   * screens.
   */
  @NonNull
  public final ToolbarDarkBinding toolbar;

  private ActivityCureMyPcBinding(@NonNull LinearLayout rootView,
      @NonNull ArrowedTextView arrowedTextView, @NonNull Button bottomButton,
      @NonNull CircularView circularView, @NonNull ImageView flashImage,
      @NonNull TextView mainTextView, @NonNull PointsView pointsView,
      @NonNull ImageView rightImage, @NonNull ToolbarDarkBinding toolbar) {
    this.rootView = rootView;
    this.arrowedTextView = arrowedTextView;
    this.bottomButton = bottomButton;
    this.circularView = circularView;
    this.flashImage = flashImage;
    this.mainTextView = mainTextView;
    this.pointsView = pointsView;
    this.rightImage = rightImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCureMyPcBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCureMyPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches manually if requested, so the root is always returned
    // unchanged. A null parent together with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_cure_my_pc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCureMyPcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block works as a single exit. Every failed lookup breaks out with id already
    // set to the view that failed, and the code after the block turns that id into an error
    // message.
    missingId: {
      id = R.id.arrowedTextView;
      // The result type comes from the variable's declared type. If a view with this id exists but
      // is not an ArrowedTextView, the assignment throws ClassCastException rather than the
      // missing-view error.
      ArrowedTextView arrowedTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrowedTextView == null) {
        break missingId;
      }

      id = R.id.bottomButton;
      Button bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.circularView;
      CircularView circularView = ViewBindings.findChildViewById(rootView, id);
      if (circularView == null) {
        break missingId;
      }

      id = R.id.flashImage;
      ImageView flashImage = ViewBindings.findChildViewById(rootView, id);
      if (flashImage == null) {
        break missingId;
      }

      id = R.id.mainTextView;
      TextView mainTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTextView == null) {
        break missingId;
      }

      id = R.id.pointsView;
      PointsView pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is found. Views missing inside it are reported by
      // ToolbarDarkBinding.bind itself.
      ToolbarDarkBinding binding_toolbar = ToolbarDarkBinding.bind(toolbar);

      // The argument order must match the constructor parameters exactly, because several of them
      // share a type: the two ImageViews, flashImage and rightImage, could be swapped without any
      // type error.
      return new ActivityCureMyPcBinding((LinearLayout) rootView, arrowedTextView, bottomButton,
          circularView, flashImage, mainTextView, pointsView, rightImage, binding_toolbar);
    }
    // Reached only by a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
