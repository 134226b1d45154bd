/*
 * Binds FragmentSignaturesInfo's elapsed-time text, new-records text, a LinearLayout of threat
 * updates and a rate-app text from a source view. The rate-app text is both a field and the click
 * source for onClick. unbind nulls the four fields and detaches the click listener, and it throws
 * if called twice.
 */
package com.melratia.trojanscanner.activity.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class FragmentSignaturesInfo_ViewBinding implements Unbinder {
  private FragmentSignaturesInfo target;

  private View rateAppView;

  @UiThread
  public FragmentSignaturesInfo_ViewBinding(final FragmentSignaturesInfo target, View source) {
    this.target = target;

    View view;
    target.mElapsedTimeTv = Utils.findRequiredViewAsType(source, R.id.elapsedTimeTv, "field 'mElapsedTimeTv'", TextView.class);
    target.mNewRecordsTv = Utils.findRequiredViewAsType(source, R.id.newRecordsTv, "field 'mNewRecordsTv'", TextView.class);
    target.listOfThreatsUpdates = Utils.findRequiredViewAsType(source, R.id.listOfThreatsUpdates, "field 'listOfThreatsUpdates'", LinearLayout.class);
    // A single lookup feeds both the field, through castView to TextView, and the debounced click
    // binding.
    view = Utils.findRequiredView(source, R.id.rateAppTv, "field 'rateAppTv' and method 'onClick'");
    target.rateAppTv = Utils.castView(view, R.id.rateAppTv, "field 'rateAppTv'", TextView.class);
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSignaturesInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mElapsedTimeTv = null;
    target.mNewRecordsTv = null;
    target.listOfThreatsUpdates = null;
    target.rateAppTv = null;

    // Uses the binding's own reference because rateAppTv on the fragment has just been nulled.
    rateAppView.setOnClickListener(null);
    rateAppView = null;
  }
}
