/*
 * Binds RatingActivity's toolbar, progress image, recycler view and dim overlay layout to the
 * activity's fields, with no click handling. Construction throws if any id is absent or its view
 * has an unexpected type. unbind releases all four fields and works only once.
 */
package com.melratia.trojanscanner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class RatingActivity_ViewBinding implements Unbinder {
  private RatingActivity target;

  @UiThread
  public RatingActivity_ViewBinding(RatingActivity target) {
    // The decor view is the lookup root, so all four ids must be in the content view set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RatingActivity_ViewBinding(RatingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.progressIv = Utils.findRequiredViewAsType(source, R.id.progressIv, "field 'progressIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ratingRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDimLayout = Utils.findRequiredViewAsType(source, R.id.dimLayout, "field 'mDimLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target up front is what sends any later call into the already-cleared check above.
    this.target = null;

    target.mToolbar = null;
    target.progressIv = null;
    target.mRecyclerView = null;
    target.mDimLayout = null;
  }
}
