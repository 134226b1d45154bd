/*
 * Assigns QuarantineActivity's recycler view, empty-list text and toolbar from its layout to the
 * activity's fields, and nulls them again in unbind. No clicks are bound, so only the activity's
 * fields need releasing.
 */
package com.melratia.trojanscanner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class QuarantineActivity_ViewBinding implements Unbinder {
  private QuarantineActivity target;

  @UiThread
  public QuarantineActivity_ViewBinding(QuarantineActivity target) {
    // Requires the content view to be set first, because ids are resolved from the window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuarantineActivity_ViewBinding(QuarantineActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.quarantineRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyListTv = Utils.findRequiredViewAsType(source, R.id.quarantineEmptyListTv, "field 'mEmptyListTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuarantineActivity target = this.target;
    // Throws on a second call, because the first call nulls target here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyListTv = null;
    target.mToolbar = null;
  }
}
