/*
 * Wires IgnoreListActivity's recycler view, empty-list text, toolbar and swipe hint text to the
 * activity's fields, and sends clicks on the add button to onFabClick. A lookup throws when an id
 * is missing or its view has the wrong type. unbind clears the fields and the listener and can be
 * called only once.
 */
package com.melratia.trojanscanner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class IgnoreListActivity_ViewBinding implements Unbinder {
  private IgnoreListActivity target;

  /**
   * Held only so unbind can remove the listener; the button is never assigned to an activity
   * field.
   */
  private View addToIgnoreListFabView;

  @UiThread
  public IgnoreListActivity_ViewBinding(IgnoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IgnoreListActivity_ViewBinding(final IgnoreListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ignoreRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyListTv = Utils.findRequiredViewAsType(source, R.id.ignoreEmptyListTv, "field 'mEmptyListTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeToRemoveTv = Utils.findRequiredViewAsType(source, R.id.ignoreSwipeToRemoveTv, "field 'mSwipeToRemoveTv'", TextView.class);
    // Fetched as a bare View because only its click is bound, so its type is never checked.
    view = Utils.findRequiredView(source, R.id.addToIgnoreListFab, "method 'onFabClick'");
    addToIgnoreListFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IgnoreListActivity target = this.target;
    // A null target means unbind already ran; this check turns a repeat call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyListTv = null;
    target.mToolbar = null;
    target.mSwipeToRemoveTv = null;

    addToIgnoreListFabView.setOnClickListener(null);
    addToIgnoreListFabView = null;
  }
}
