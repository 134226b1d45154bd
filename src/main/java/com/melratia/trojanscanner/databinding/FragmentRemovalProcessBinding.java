/*
 * Binds the fragment_removal_process layout, which exposes no child views, only its RelativeLayout
 * root. bind therefore does no ID lookups: it checks rootView for null and casts it.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melratia.trojanscanner.R;

public final class FragmentRemovalProcessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentRemovalProcessBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemovalProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemovalProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_removal_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemovalProcessBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path. The only checks are this null test, which
    // throws with the message rootView, and the cast below, which fails for a root that is not a
    // RelativeLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentRemovalProcessBinding((RelativeLayout) rootView);
  }
}
