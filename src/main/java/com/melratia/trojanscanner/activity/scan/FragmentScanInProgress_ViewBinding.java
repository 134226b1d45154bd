/*
 * Binds FragmentScanInProgress's progress rows from a source view. Each of four scan areas
 * (memory, system, autorun, installed) gets a title text, a progress text and the RelativeLayout
 * holding them, so the constructor fills twelve fields. There is no click handling. unbind clears
 * its own target first, so a repeated call throws before touching the fragment, and then nulls the
 * twelve fields.
 */
package com.melratia.trojanscanner.activity.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class FragmentScanInProgress_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; it is the only state the binding holds.
   */
  private FragmentScanInProgress target;

  @UiThread
  public FragmentScanInProgress_ViewBinding(FragmentScanInProgress target, View source) {
    this.target = target;

    target.mScanProgressMemoryTitleTv = Utils.findRequiredViewAsType(source, R.id.scanProgressMemoryTitleTv, "field 'mScanProgressMemoryTitleTv'", TextView.class);
    target.mScanProgressMemoryTv = Utils.findRequiredViewAsType(source, R.id.scanProgressMemoryTv, "field 'mScanProgressMemoryTv'", TextView.class);
    target.mScanProgressSystemTitleTv = Utils.findRequiredViewAsType(source, R.id.scanProgressSystemTitleTv, "field 'mScanProgressSystemTitleTv'", TextView.class);
    target.mScanProgressSystemTv = Utils.findRequiredViewAsType(source, R.id.scanProgressSystemTv, "field 'mScanProgressSystemTv'", TextView.class);
    target.mScanProgressAutorunTitleTv = Utils.findRequiredViewAsType(source, R.id.scanProgressAutorunTitleTv, "field 'mScanProgressAutorunTitleTv'", TextView.class);
    target.mScanProgressAutorunTv = Utils.findRequiredViewAsType(source, R.id.scanProgressAutorunTv, "field 'mScanProgressAutorunTv'", TextView.class);
    target.mScanProgressInstalledTitleTv = Utils.findRequiredViewAsType(source, R.id.scanProgressInstalledTitleTv, "field 'mScanProgressInstalledTitleTv'", TextView.class);
    target.mScanProgressInstalledTv = Utils.findRequiredViewAsType(source, R.id.scanProgressInstalledTv, "field 'mScanProgressInstalledTv'", TextView.class);
    // The layouts are bound as RelativeLayout, so if a layout switches to another container type,
    // this cast fails at bind time rather than later in the fragment.
    target.mScanProgressMemoryLayout = Utils.findRequiredViewAsType(source, R.id.scanProgressMemoryLayout, "field 'mScanProgressMemoryLayout'", RelativeLayout.class);
    target.mScanProgressSystemLayout = Utils.findRequiredViewAsType(source, R.id.scanProgressSystemLayout, "field 'mScanProgressSystemLayout'", RelativeLayout.class);
    target.mScanProgressAutorunLayout = Utils.findRequiredViewAsType(source, R.id.scanProgressAutorunLayout, "field 'mScanProgressAutorunLayout'", RelativeLayout.class);
    target.mScanProgressInstalledLayout = Utils.findRequiredViewAsType(source, R.id.scanProgressInstalledLayout, "field 'mScanProgressInstalledLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the clearing below once this.target is null.
    FragmentScanInProgress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanProgressMemoryTitleTv = null;
    target.mScanProgressMemoryTv = null;
    target.mScanProgressSystemTitleTv = null;
    target.mScanProgressSystemTv = null;
    target.mScanProgressAutorunTitleTv = null;
    target.mScanProgressAutorunTv = null;
    target.mScanProgressInstalledTitleTv = null;
    target.mScanProgressInstalledTv = null;
    target.mScanProgressMemoryLayout = null;
    target.mScanProgressSystemLayout = null;
    target.mScanProgressAutorunLayout = null;
    target.mScanProgressInstalledLayout = null;
  }
}
