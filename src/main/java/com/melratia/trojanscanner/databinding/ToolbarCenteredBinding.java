/*
 * Binds the toolbar_centered layout: the root Toolbar itself plus a TextView child looked up by
 * R.id.toolbarTitleTv. The inflate overloads create the tree and pass the root to bind. bind casts
 * the root, finds the title and throws NullPointerException naming the ID if the title is missing.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class ToolbarCenteredBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * The same object as the root; only toolbarTitleTv comes from an ID lookup.
   */
  @NonNull
  public final Toolbar toolbarCentered;

  @NonNull
  public final TextView toolbarTitleTv;

  private ToolbarCenteredBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbarCentered,
      @NonNull TextView toolbarTitleTv) {
    this.rootView = rootView;
    this.toolbarCentered = toolbarCentered;
    this.toolbarTitleTv = toolbarTitleTv;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCenteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCenteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_centered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCenteredBinding bind(@NonNull View rootView) {
    // Assigned once, before the single lookup, so on a break it is R.id.toolbarTitleTv.
    int id;
    missingId: {
      // The cast comes before the lookup, so a non-Toolbar root fails with ClassCastException
      // before the title is searched for.
      Toolbar toolbarCentered = (Toolbar) rootView;

      id = R.id.toolbarTitleTv;
      TextView toolbarTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTv == null) {
        break missingId;
      }

      return new ToolbarCenteredBinding((Toolbar) rootView, toolbarCentered, toolbarTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
