/*
 * Holds typed references to the views of the activity_about layout, whose root is a LinearLayout.
 * Both inflate overloads build the view tree and pass it to bind, and callers that already have an
 * inflated root can call bind directly. bind looks up each required child by id in a fixed order
 * and throws a NullPointerException naming the first id it cannot find. The included toolbar is
 * wrapped in its own ToolbarBinding.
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

/**
 * Every field is final and set once by the private constructor, so the only way to get an instance
 * is through bind, which has already checked that every view is present.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutFacebookLinkBtn;

  @NonNull
  public final ImageView aboutTkLinkBtn;

  @NonNull
  public final ImageView aboutTwitterLinkBtn;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView supportCenterLink;

  @NonNull
  public final TextView textView;

  /**
   * The included toolbar is exposed as a nested binding rather than a bare View, so its children
   * are reached through this object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aboutFacebookLinkBtn, @NonNull ImageView aboutTkLinkBtn,
      @NonNull ImageView aboutTwitterLinkBtn, @NonNull TextView aboutVersion,
      @NonNull TextView supportCenterLink, @NonNull TextView textView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aboutFacebookLinkBtn = aboutFacebookLinkBtn;
    this.aboutTkLinkBtn = aboutTkLinkBtn;
    this.aboutTwitterLinkBtn = aboutTwitterLinkBtn;
    this.aboutVersion = aboutVersion;
    this.supportCenterLink = supportCenterLink;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no parent layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root by hand afterwards, so the
    // returned root stays the layout's own view. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id equal to the view that failed. For
    // example, if aboutTkLinkBtn is absent, the Facebook lookup succeeds, id becomes
    // R.id.aboutTkLinkBtn, the lookup returns null, and the message names that resource.
    missingId: {
      id = R.id.aboutFacebookLinkBtn;
      ImageView aboutFacebookLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutFacebookLinkBtn == null) {
        break missingId;
      }

      id = R.id.aboutTkLinkBtn;
      ImageView aboutTkLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutTkLinkBtn == null) {
        break missingId;
      }

      id = R.id.aboutTwitterLinkBtn;
      ImageView aboutTwitterLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutTwitterLinkBtn == null) {
        break missingId;
      }

      id = R.id.aboutVersion;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.supportCenterLink;
      TextView supportCenterLink = ViewBindings.findChildViewById(rootView, id);
      if (supportCenterLink == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built only after the toolbar view is confirmed present. Its own bind
      // can still throw for views missing inside the toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutBinding((LinearLayout) rootView, aboutFacebookLinkBtn, aboutTkLinkBtn,
          aboutTwitterLinkBtn, aboutVersion, supportCenterLink, textView, binding_toolbar);
    }
    // Reached only through a break. It converts the numeric id into its resource name so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
