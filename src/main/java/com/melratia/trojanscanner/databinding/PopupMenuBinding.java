/*
 * Binds the popup_menu layout, a LinearLayout root with two LinearLayout rows that are looked up
 * by ID. The inflate overloads create the tree and call bind. bind checks popupMenuDeleteLl before
 * popupMenuGooglePlayLl and throws NullPointerException for the first one absent.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public final class PopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both rows are plain LinearLayouts; this class attaches no click handling to them.
   */
  @NonNull
  public final LinearLayout popupMenuDeleteLl;

  @NonNull
  public final LinearLayout popupMenuGooglePlayLl;

  private PopupMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout popupMenuDeleteLl,
      @NonNull LinearLayout popupMenuGooglePlayLl) {
    this.rootView = rootView;
    this.popupMenuDeleteLl = popupMenuDeleteLl;
    this.popupMenuGooglePlayLl = popupMenuGooglePlayLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root itself, which bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popupMenuDeleteLl;
      LinearLayout popupMenuDeleteLl = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuDeleteLl == null) {
        break missingId;
      }

      id = R.id.popupMenuGooglePlayLl;
      LinearLayout popupMenuGooglePlayLl = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuGooglePlayLl == null) {
        break missingId;
      }

      return new PopupMenuBinding((LinearLayout) rootView, popupMenuDeleteLl, popupMenuGooglePlayLl);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
