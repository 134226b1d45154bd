/*
 * Binds the fragment_removing_finished layout, whose LinearLayout root contains four sets of views
 * named autorun, installed, memory and system. Each set has a check-mark ImageView, a count
 * TextView and a text TextView, and there are two grouping layouts besides. inflate builds the
 * tree, and bind resolves fourteen children by ID in alphabetical field order, throwing with the
 * name of the first one absent. The root view is stored twice, as rootView and as mainItemsLayout,
 * so those two fields refer to one object.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class FragmentRemovingFinishedBinding implements ViewBinding {
  /**
   * The same object as mainItemsLayout; getRoot returns it through this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView autorunItemsCheckMark;

  @NonNull
  public final TextView autorunItemsCount;

  @NonNull
  public final TextView autorunItemsText;

  @NonNull
  public final LinearLayout checkMarksItemsLayout;

  @NonNull
  public final ImageView installedItemsCheckMark;

  @NonNull
  public final TextView installedItemsCount;

  @NonNull
  public final TextView installedItemsText;

  /**
   * Not a separate child: this is the root view itself, filled in by bind without an ID lookup.
   */
  @NonNull
  public final LinearLayout mainItemsLayout;

  @NonNull
  public final ImageView memoryItemsCheckMark;

  @NonNull
  public final TextView memoryItemsCount;

  @NonNull
  public final TextView memoryItemsText;

  @NonNull
  public final ImageView systemItemsCheckMark;

  @NonNull
  public final TextView systemItemsCount;

  @NonNull
  public final TextView systemItemsText;

  @NonNull
  public final RelativeLayout textItemsLayout;

  /**
   * Takes fifteen views in the same alphabetical order as the fields. Many adjacent parameters
   * share a type, so swapping two arguments would still compile but would assign the wrong view.
   */
  private FragmentRemovingFinishedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView autorunItemsCheckMark, @NonNull TextView autorunItemsCount,
      @NonNull TextView autorunItemsText, @NonNull LinearLayout checkMarksItemsLayout,
      @NonNull ImageView installedItemsCheckMark, @NonNull TextView installedItemsCount,
      @NonNull TextView installedItemsText, @NonNull LinearLayout mainItemsLayout,
      @NonNull ImageView memoryItemsCheckMark, @NonNull TextView memoryItemsCount,
      @NonNull TextView memoryItemsText, @NonNull ImageView systemItemsCheckMark,
      @NonNull TextView systemItemsCount, @NonNull TextView systemItemsText,
      @NonNull RelativeLayout textItemsLayout) {
    this.rootView = rootView;
    this.autorunItemsCheckMark = autorunItemsCheckMark;
    this.autorunItemsCount = autorunItemsCount;
    this.autorunItemsText = autorunItemsText;
    this.checkMarksItemsLayout = checkMarksItemsLayout;
    this.installedItemsCheckMark = installedItemsCheckMark;
    this.installedItemsCount = installedItemsCount;
    this.installedItemsText = installedItemsText;
    this.mainItemsLayout = mainItemsLayout;
    this.memoryItemsCheckMark = memoryItemsCheckMark;
    this.memoryItemsCount = memoryItemsCount;
    this.memoryItemsText = memoryItemsText;
    this.systemItemsCheckMark = systemItemsCheckMark;
    this.systemItemsCount = systemItemsCount;
    this.systemItemsText = systemItemsText;
    this.textItemsLayout = textItemsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemovingFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemovingFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params because attachToRoot is false. addView
    // attaches the root when attachToParent is true, and that throws a NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_removing_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemovingFinishedBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // Each lookup overwrites id before searching, so at a break id names exactly the view that
    // failed. For example, if memoryItemsCount is missing, the first nine lookups pass, including
    // memoryItemsCheckMark, and the message names memoryItemsCount.
    missingId: {
      id = R.id.autorunItemsCheckMark;
      ImageView autorunItemsCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (autorunItemsCheckMark == null) {
        break missingId;
      }

      id = R.id.autorunItemsCount;
      TextView autorunItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (autorunItemsCount == null) {
        break missingId;
      }

      id = R.id.autorunItemsText;
      TextView autorunItemsText = ViewBindings.findChildViewById(rootView, id);
      if (autorunItemsText == null) {
        break missingId;
      }

      id = R.id.checkMarksItemsLayout;
      // The result is cast to the declared type on assignment. If the layout changes this view's
      // class without changing the field, bind throws ClassCastException instead of reporting a
      // missing ID.
      LinearLayout checkMarksItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkMarksItemsLayout == null) {
        break missingId;
      }

      id = R.id.installedItemsCheckMark;
      ImageView installedItemsCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (installedItemsCheckMark == null) {
        break missingId;
      }

      id = R.id.installedItemsCount;
      TextView installedItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (installedItemsCount == null) {
        break missingId;
      }

      id = R.id.installedItemsText;
      TextView installedItemsText = ViewBindings.findChildViewById(rootView, id);
      if (installedItemsText == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below rootView, so the root's own ID could
      // not be found that way. The root is cast and used directly instead, and this step can never
      // cause a missing-ID failure.
      LinearLayout mainItemsLayout = (LinearLayout) rootView;

      id = R.id.memoryItemsCheckMark;
      ImageView memoryItemsCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (memoryItemsCheckMark == null) {
        break missingId;
      }

      id = R.id.memoryItemsCount;
      TextView memoryItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (memoryItemsCount == null) {
        break missingId;
      }

      id = R.id.memoryItemsText;
      TextView memoryItemsText = ViewBindings.findChildViewById(rootView, id);
      if (memoryItemsText == null) {
        break missingId;
      }

      id = R.id.systemItemsCheckMark;
      ImageView systemItemsCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (systemItemsCheckMark == null) {
        break missingId;
      }

      id = R.id.systemItemsCount;
      TextView systemItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (systemItemsCount == null) {
        break missingId;
      }

      id = R.id.systemItemsText;
      TextView systemItemsText = ViewBindings.findChildViewById(rootView, id);
      if (systemItemsText == null) {
        break missingId;
      }

      // textItemsLayout is the last check; reaching the return means all fourteen lookups
      // succeeded.
      id = R.id.textItemsLayout;
      RelativeLayout textItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (textItemsLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout a second time here. Both casts see the same object, so
      // rootView and mainItemsLayout end up identical.
      return new FragmentRemovingFinishedBinding((LinearLayout) rootView, autorunItemsCheckMark,
          autorunItemsCount, autorunItemsText, checkMarksItemsLayout, installedItemsCheckMark,
          installedItemsCount, installedItemsText, mainItemsLayout, memoryItemsCheckMark,
          memoryItemsCount, memoryItemsText, systemItemsCheckMark, systemItemsCount, systemItemsText,
          textItemsLayout);
    }
    // The failed ID becomes its package:type/name string, so the message names the absent view,
    // for example its id/memoryItemsCount entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
