/*
 * Binds ThreatsListInfoActivity's update status texts, update button and toolbar to the activity's
 * fields and sends button clicks to its update handler. The button is looked up once and used both
 * as a field and as the click source. The binding keeps that view so unbind can detach the
 * listener. Construction needs the layout in place, and unbind runs only once.
 */
package com.melratia.trojanscanner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class ThreatsListInfoActivity_ViewBinding implements Unbinder {
  private ThreatsListInfoActivity target;

  /**
   * Kept apart from the activity's mUpdateNowBtn field so the listener can still be removed after
   * that field is nulled.
   */
  private View updateNowBtnView;

  @UiThread
  public ThreatsListInfoActivity_ViewBinding(ThreatsListInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreatsListInfoActivity_ViewBinding(final ThreatsListInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mLastUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.threatsListLastUpdateTimeTv, "field 'mLastUpdateTimeTv'", TextView.class);
    target.mLastUpdateItemsTv = Utils.findRequiredViewAsType(source, R.id.threatsListLastUpdateItemsTv, "field 'mLastUpdateItemsTv'", TextView.class);
    target.mNewUpdatesTv = Utils.findRequiredViewAsType(source, R.id.threatsListNewUpdatesTv, "field 'mNewUpdatesTv'", TextView.class);
    target.mVersionInfoTv = Utils.findRequiredViewAsType(source, R.id.threatsListVersionInfoTv, "field 'mVersionInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.threatsListUpdateNowBtn, "field 'mUpdateNowBtn' and method 'onThreatsListUpdateNowTvClick'");
    // castView throws if the view under this id is not a Button.
    target.mUpdateNowBtn = Utils.castView(view, R.id.threatsListUpdateNowBtn, "field 'mUpdateNowBtn'", Button.class);
    updateNowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view as its argument.
        target.onThreatsListUpdateNowTvClick(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreatsListInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastUpdateTimeTv = null;
    target.mLastUpdateItemsTv = null;
    target.mNewUpdatesTv = null;
    target.mVersionInfoTv = null;
    target.mUpdateNowBtn = null;
    target.mToolbar = null;

    // Dropping the listener stops the button from keeping the activity reachable through the
    // captured target.
    updateNowBtnView.setOnClickListener(null);
    updateNowBtnView = null;
  }
}
