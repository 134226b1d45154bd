/*
 * Fills the two child-view fields of a TripleProgressViewCompound by resource id on construction
 * and nulls them on unbind, which may run only once.
 */
package com.melratia.trojanscanner.view.tpv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class TripleProgressViewCompound_ViewBinding implements Unbinder {
  private TripleProgressViewCompound target;

  @UiThread
  public TripleProgressViewCompound_ViewBinding(TripleProgressViewCompound target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public TripleProgressViewCompound_ViewBinding(TripleProgressViewCompound target, View source) {
    this.target = target;

    // Throws if the id is missing or has another type; the quoted name labels that error.
    target.tripleProgressViewBase = Utils.findRequiredViewAsType(source, R.id.tpv, "field 'tripleProgressViewBase'", TripleProgressViewBase.class);
    target.animatedCheckMark = Utils.findRequiredViewAsType(source, R.id.animCheckMark, "field 'animatedCheckMark'", AnimatedCheckMark.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripleProgressViewCompound target = this.target;
    // A second unbind throws here since target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tripleProgressViewBase = null;
    target.animatedCheckMark = null;
  }
}
