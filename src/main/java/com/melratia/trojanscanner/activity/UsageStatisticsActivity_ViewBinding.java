/*
 * Binds UsageStatisticsActivity's recycler view, toolbar, uninstall button and dim layout to the
 * activity's fields and sends uninstall button clicks to onUninstallBtnClick. unbind nulls the
 * fields, detaches the listener and fails if called again.
 */
package com.melratia.trojanscanner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class UsageStatisticsActivity_ViewBinding implements Unbinder {
  private UsageStatisticsActivity target;

  /**
   * Retained so unbind can reach the button after the activity's mUninstallButton is cleared.
   */
  private View uninstallButtonView;

  @UiThread
  public UsageStatisticsActivity_ViewBinding(UsageStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsageStatisticsActivity_ViewBinding(final UsageStatisticsActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.oldUnusedApplicationsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The button's View is fetched once and reused for the typed field, the saved reference and
    // the listener.
    view = Utils.findRequiredView(source, R.id.oldUnusedApplicationsUninstallBtn, "field 'mUninstallButton' and method 'onUninstallBtnClick'");
    target.mUninstallButton = Utils.castView(view, R.id.oldUnusedApplicationsUninstallBtn, "field 'mUninstallButton'", Button.class);
    uninstallButtonView = view;
    // The debouncing listener skips clicks that arrive before its posted re-enable step runs, so a
    // double tap does not call the uninstall handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUninstallBtnClick();
      }
    });
    target.mDimLayout = Utils.findRequiredViewAsType(source, R.id.oldUnusedApplicationsDimLayout, "field 'mDimLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mUninstallButton = null;
    target.mDimLayout = null;

    // Removing the listener releases the captured activity from the button.
    uninstallButtonView.setOnClickListener(null);
    uninstallButtonView = null;
  }
}
