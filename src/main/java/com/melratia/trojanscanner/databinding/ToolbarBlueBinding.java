/*
 * Wraps the toolbar_blue layout, whose root is an AppCompat Toolbar exposed both as getRoot() and
 * as the toolbar field. bind needs no ID lookups: it rejects a null root and casts the root to
 * Toolbar.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.melratia.trojanscanner.R;

public final class ToolbarBlueBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Refers to the same Toolbar as rootView, not to a child.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarBlueBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBlueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached at inflation so bind receives the Toolbar root and not the parent;
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.toolbar_blue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBlueBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is another view type.
    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarBlueBinding((Toolbar) rootView, toolbar);
  }
}
