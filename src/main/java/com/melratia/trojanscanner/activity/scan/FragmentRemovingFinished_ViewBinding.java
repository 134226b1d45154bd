/*
 * Fills FragmentRemovingFinished's twelve view fields from a source view. Each of four item groups
 * (memory, system, autorun, installed) gets a count text, a label text and a check-mark image. The
 * binding has no listeners, so unbind only nulls those fields. Before that, it clears its own
 * target, so a second call throws instead of running twice.
 */
package com.melratia.trojanscanner.activity.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class FragmentRemovingFinished_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding that has already been released.
   */
  private FragmentRemovingFinished target;

  /**
   * Every lookup is required. If any of the twelve ids is missing from source, or the view found
   * there is not of the expected type, construction stops with an exception and the fields
   * assigned before it stay set.
   */
  @UiThread
  public FragmentRemovingFinished_ViewBinding(FragmentRemovingFinished target, View source) {
    this.target = target;

    target.mMemoryItemsCountTv = Utils.findRequiredViewAsType(source, R.id.memoryItemsCount, "field 'mMemoryItemsCountTv'", TextView.class);
    target.mSystemItemsCountTv = Utils.findRequiredViewAsType(source, R.id.systemItemsCount, "field 'mSystemItemsCountTv'", TextView.class);
    target.mAutorunItemsCountTv = Utils.findRequiredViewAsType(source, R.id.autorunItemsCount, "field 'mAutorunItemsCountTv'", TextView.class);
    target.mInstalledItemsCountTv = Utils.findRequiredViewAsType(source, R.id.installedItemsCount, "field 'mInstalledItemsCountTv'", TextView.class);
    target.mMemoryItemsTextTv = Utils.findRequiredViewAsType(source, R.id.memoryItemsText, "field 'mMemoryItemsTextTv'", TextView.class);
    target.mSystemItemsTextTv = Utils.findRequiredViewAsType(source, R.id.systemItemsText, "field 'mSystemItemsTextTv'", TextView.class);
    target.mAutorunItemsTextTv = Utils.findRequiredViewAsType(source, R.id.autorunItemsText, "field 'mAutorunItemsTextTv'", TextView.class);
    target.mInstalledItemsTextTv = Utils.findRequiredViewAsType(source, R.id.installedItemsText, "field 'mInstalledItemsTextTv'", TextView.class);
    target.mMemoryItemsCheckMark = Utils.findRequiredViewAsType(source, R.id.memoryItemsCheckMark, "field 'mMemoryItemsCheckMark'", ImageView.class);
    target.mSystemItemsCheckMark = Utils.findRequiredViewAsType(source, R.id.systemItemsCheckMark, "field 'mSystemItemsCheckMark'", ImageView.class);
    target.mAutorunItemsCheckMark = Utils.findRequiredViewAsType(source, R.id.autorunItemsCheckMark, "field 'mAutorunItemsCheckMark'", ImageView.class);
    target.mInstalledItemsCheckMark = Utils.findRequiredViewAsType(source, R.id.installedItemsCheckMark, "field 'mInstalledItemsCheckMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the fragment's fields can still be cleared after this.target is set
    // to null.
    FragmentRemovingFinished target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its view hierarchy without holding on to
    // the old views.
    target.mMemoryItemsCountTv = null;
    target.mSystemItemsCountTv = null;
    target.mAutorunItemsCountTv = null;
    target.mInstalledItemsCountTv = null;
    target.mMemoryItemsTextTv = null;
    target.mSystemItemsTextTv = null;
    target.mAutorunItemsTextTv = null;
    target.mInstalledItemsTextTv = null;
    target.mMemoryItemsCheckMark = null;
    target.mSystemItemsCheckMark = null;
    target.mAutorunItemsCheckMark = null;
    target.mInstalledItemsCheckMark = null;
  }
}
