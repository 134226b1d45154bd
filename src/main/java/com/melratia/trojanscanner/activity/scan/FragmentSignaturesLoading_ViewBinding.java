/*
 * Binds FragmentSignaturesLoading's total-count and count text views and its progress bar from a
 * source view, and makes the load icon call OnClickDownload when clicked. The icon has no fragment
 * field, so the binding keeps its own reference to it for unbind. unbind clears the three fields
 * and detaches the listener, and it throws if the binding was already released.
 */
package com.melratia.trojanscanner.activity.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class FragmentSignaturesLoading_ViewBinding implements Unbinder {
  private FragmentSignaturesLoading target;

  private View signatureLoadingIconLoadView;

  @UiThread
  public FragmentSignaturesLoading_ViewBinding(final FragmentSignaturesLoading target, View source) {
    this.target = target;

    View view;
    target.signatureLoadingAllCountTv = Utils.findRequiredViewAsType(source, R.id.signatureLoadingAllCountTv, "field 'signatureLoadingAllCountTv'", TextView.class);
    target.signatureLoadingCountTv = Utils.findRequiredViewAsType(source, R.id.signatureLoadingCountTv, "field 'signatureLoadingCountTv'", TextView.class);
    target.signatureLoadingPb = Utils.findRequiredViewAsType(source, R.id.signatureLoadingPb, "field 'signatureLoadingPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.signatureLoadingIconLoad, "method 'OnClickDownload'");
    signatureLoadingIconLoadView = view;
    // Debounced: a second tap that lands before clicks are re-enabled on the main thread is
    // dropped, so one double tap does not run OnClickDownload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSignaturesLoading target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signatureLoadingAllCountTv = null;
    target.signatureLoadingCountTv = null;
    target.signatureLoadingPb = null;

    signatureLoadingIconLoadView.setOnClickListener(null);
    signatureLoadingIconLoadView = null;
  }
}
