/*
 * Binds CureMyPcActivity's views: a toolbar, two images, custom circular, arrowed-text and points
 * views, a main text view and a bottom button. Each is looked up by id in the given source and
 * written into the activity's fields. The bottom button is both stored as a field and wired to
 * onBottomButtonClick through a debouncing listener. unbind nulls every bound field and detaches
 * that listener, and calling it a second time throws.
 */
package com.melratia.trojanscanner.activity.cure_my_pc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.arrowed_tv.ArrowedTextView;
import com.melratia.trojanscanner.view.circular.CircularView;
import com.melratia.trojanscanner.view.points.PointsView;

public class CureMyPcActivity_ViewBinding implements Unbinder {
  private CureMyPcActivity target;

  /**
   * A separate reference to the bottom button, so unbind can remove its listener after the
   * activity's fields are cleared.
   */
  private View bottomButtonView;

  @UiThread
  public CureMyPcActivity_ViewBinding(CureMyPcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CureMyPcActivity_ViewBinding(final CureMyPcActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFlashImage = Utils.findRequiredViewAsType(source, R.id.flashImage, "field 'mFlashImage'", ImageView.class);
    target.mRightImage = Utils.findRequiredViewAsType(source, R.id.rightImage, "field 'mRightImage'", ImageView.class);
    target.mCircularView = Utils.findRequiredViewAsType(source, R.id.circularView, "field 'mCircularView'", CircularView.class);
    target.mArrowedTextView = Utils.findRequiredViewAsType(source, R.id.arrowedTextView, "field 'mArrowedTextView'", ArrowedTextView.class);
    // One lookup serves both the field and the click binding. castView then checks that the found
    // view is a Button and throws with the field description if it is not.
    view = Utils.findRequiredView(source, R.id.bottomButton, "field 'mBottomButton' and method 'onBottomButtonClick'");
    target.mBottomButton = Utils.castView(view, R.id.bottomButton, "field 'mBottomButton'", Button.class);
    bottomButtonView = view;
    // The debouncing listener drops a repeat click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap calls onBottomButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomButtonClick();
      }
    });
    target.mPointsView = Utils.findRequiredViewAsType(source, R.id.pointsView, "field 'mPointsView'", PointsView.class);
    target.mMainTextView = Utils.findRequiredViewAsType(source, R.id.mainTextView, "field 'mMainTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CureMyPcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFlashImage = null;
    target.mRightImage = null;
    target.mCircularView = null;
    target.mArrowedTextView = null;
    target.mBottomButton = null;
    target.mPointsView = null;
    target.mMainTextView = null;

    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
  }
}
