/*
 * Connects CureMyPcActivityMain to its layout. The constructors look up the toolbar, a quote text
 * and two plan text views and store them in the activity's fields. Clicks on the bottom button are
 * routed to OnCureMyPcBtnClick. unbind reverses this by clearing those fields and the listener,
 * and it may run only once per binding.
 */
package com.melratia.trojanscanner.activity.cure_my_pc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class CureMyPcActivityMain_ViewBinding implements Unbinder {
  private CureMyPcActivityMain target;

  /**
   * Kept here rather than on the activity because the button has only a click binding, and unbind
   * needs the view to detach its listener.
   */
  private View cureMyPcBottomButtonView;

  @UiThread
  public CureMyPcActivityMain_ViewBinding(CureMyPcActivityMain target) {
    // Searches the whole window's decor view, so the layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CureMyPcActivityMain_ViewBinding(final CureMyPcActivityMain target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mQuoteTv = Utils.findRequiredViewAsType(source, R.id.quote, "field 'mQuoteTv'", TextView.class);
    target.mPlanTitleTv = Utils.findRequiredViewAsType(source, R.id.planTitleTv, "field 'mPlanTitleTv'", TextView.class);
    target.mPlanItemsTv = Utils.findRequiredViewAsType(source, R.id.planItemsTv, "field 'mPlanItemsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cureMyPcBottomButton, "method 'OnCureMyPcBtnClick'");
    cureMyPcBottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCureMyPcBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CureMyPcActivityMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mQuoteTv = null;
    target.mPlanTitleTv = null;
    target.mPlanItemsTv = null;

    cureMyPcBottomButtonView.setOnClickListener(null);
    cureMyPcBottomButtonView = null;
  }
}
