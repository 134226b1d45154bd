/*
 * Holds typed references to the activity_main_fragment_scan_sliding layout, whose root is a
 * DrawerLayout containing a NavigationView, a SlidingUpPanelLayout and several scan-screen views,
 * among them a RecyclerView and a TripleProgressViewCompound. inflate builds the tree and calls
 * bind, which resolves nine child views in a fixed order, builds a ToolbarCenteredBinding for the
 * included toolbar, and reuses the root itself as the drawer reference. Any missing child ends
 * binding with a NullPointerException naming its resource id. Callers therefore receive either a
 * complete binding or an exception.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewCompound;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class ActivityMainFragmentScanSlidingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final RecyclerView detectedRecyclerView;

  /**
   * The same object that getRoot returns, exposed under the drawer's own field name.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainScanLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final LinearLayout slidingLayout;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ToolbarCenteredBinding toolbar;

  @NonNull
  public final TripleProgressViewCompound tripleProgressBar;

  /**
   * The parameter order mixes several LinearLayouts, slidingLayout and mainScanLayout, so the call
   * in bind must pass them in exactly this order.
   */
  private ActivityMainFragmentScanSlidingBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull RecyclerView detectedRecyclerView,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout mainScanLayout,
      @NonNull NavigationView navigationView, @NonNull LinearLayout slidingLayout,
      @NonNull SlidingUpPanelLayout slidingUpPanelLayout, @NonNull TextView titleTextView,
      @NonNull ToolbarCenteredBinding toolbar,
      @NonNull TripleProgressViewCompound tripleProgressBar) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.detectedRecyclerView = detectedRecyclerView;
    this.drawerLayout = drawerLayout;
    this.mainScanLayout = mainScanLayout;
    this.navigationView = navigationView;
    this.slidingLayout = slidingLayout;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.tripleProgressBar = tripleProgressBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainFragmentScanSlidingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the DrawerLayout root is created without container layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainFragmentScanSlidingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added afterwards,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main_fragment_scan_sliding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainFragmentScanSlidingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup writes id first, so a break leaves id pointing at the failed view. If
    // navigation_view were absent, for example, the three views checked before it would be found,
    // id would hold R.id.navigation_view, and the message would name that resource.
    missingId: {
      id = R.id.bottomContainer;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.detectedRecyclerView;
      RecyclerView detectedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (detectedRecyclerView == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is obtained by a cast rather than a child lookup and
      // can never trigger the missing-view path. If the root is not a DrawerLayout, this throws
      // ClassCastException before any later view is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainScanLayout;
      LinearLayout mainScanLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainScanLayout == null) {
        break missingId;
      }

      // The resource id uses an underscore while the field is camel case; only the id's spelling
      // matters for the lookup.
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.slidingLayout;
      LinearLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.slidingUpPanelLayout;
      // The panel's type comes from this declaration. A view of another type at this id throws
      // ClassCastException rather than the missing-view exception.
      SlidingUpPanelLayout slidingUpPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanelLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only once the toolbar is found. Its own bind reports missing views inside the
      // toolbar, and it runs before the progress bar lookup, so a toolbar fault surfaces first.
      ToolbarCenteredBinding binding_toolbar = ToolbarCenteredBinding.bind(toolbar);

      id = R.id.tripleProgressBar;
      // Checked last. A layout missing both the toolbar and this view reports the toolbar.
      TripleProgressViewCompound tripleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tripleProgressBar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout, so both fields refer
      // to the same DrawerLayout.
      return new ActivityMainFragmentScanSlidingBinding((DrawerLayout) rootView, bottomContainer,
          detectedRecyclerView, drawerLayout, mainScanLayout, navigationView, slidingLayout,
          slidingUpPanelLayout, titleTextView, binding_toolbar, tripleProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved resource name of the first missing view, so a layout change
    // that drops any required id fails here at bind time rather than later at use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
