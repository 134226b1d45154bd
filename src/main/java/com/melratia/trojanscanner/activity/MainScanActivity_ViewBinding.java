/*
 * Binds eight views of MainScanActivity's layout, including a custom triple progress view and a
 * sliding-up panel, to the activity's fields. No click handlers are attached, so the binding holds
 * no view references of its own and unbind only has to null the activity fields. Each lookup
 * checks both presence and type. Changing a view's class in the layout without updating the
 * field's type therefore makes construction throw.
 */
package com.melratia.trojanscanner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.tpv.ITripleProgressView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainScanActivity_ViewBinding implements Unbinder {
  private MainScanActivity target;

  @UiThread
  public MainScanActivity_ViewBinding(MainScanActivity target) {
    // Searching from the decor view covers the whole window, so this constructor must run after
    // the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainScanActivity_ViewBinding(MainScanActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mProgressTitleTv'", TextView.class);
    // The field is typed as the ITripleProgressView interface, so the view under this id must
    // implement it or the type check throws.
    target.tripleProgressView = Utils.findRequiredViewAsType(source, R.id.tripleProgressBar, "field 'tripleProgressView'", ITripleProgressView.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingUpPanelLayout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'slidingLayout'", LinearLayout.class);
    target.detectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.detectedRecyclerView, "field 'detectedRecyclerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainScanLayout, "field 'mainLayout'", LinearLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling fields means a second unbind throws instead of repeating
    // silently.
    this.target = null;

    target.mToolbar = null;
    target.mProgressTitleTv = null;
    target.tripleProgressView = null;
    target.slidingUpPanelLayout = null;
    target.slidingLayout = null;
    target.detectedRecyclerView = null;
    target.mainLayout = null;
    target.bottomContainer = null;
  }
}
