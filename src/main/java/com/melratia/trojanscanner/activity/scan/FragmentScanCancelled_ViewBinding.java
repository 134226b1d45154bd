/*
 * Wires two clicks in a source view for FragmentScanCancelled. The results link calls
 * onResultsClick and the cancelled-scan button calls onBackToScanBtnClick, both through debouncing
 * listeners. No fields are assigned on the fragment, so unbind only detaches the two listeners.
 */
package com.melratia.trojanscanner.activity.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class FragmentScanCancelled_ViewBinding implements Unbinder {
  private FragmentScanCancelled target;

  /**
   * Both views are held here because the fragment has no fields for them, and unbind needs them to
   * remove the listeners.
   */
  private View resultsLinkTvView;

  private View scanCancelledBtnView;

  @UiThread
  public FragmentScanCancelled_ViewBinding(final FragmentScanCancelled target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.resultsLinkTv, "method 'onResultsClick'");
    resultsLinkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResultsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scanCancelledBtn, "method 'onBackToScanBtnClick'");
    scanCancelledBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToScanBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field directly, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    resultsLinkTvView.setOnClickListener(null);
    resultsLinkTvView = null;
    scanCancelledBtnView.setOnClickListener(null);
    scanCancelledBtnView = null;
  }
}
