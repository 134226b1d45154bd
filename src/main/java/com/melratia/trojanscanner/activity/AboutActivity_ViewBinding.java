/*
 * Connects an AboutActivity's layout views to its fields and sends clicks on four views to the
 * activity's handler methods. The constructor looks up each view by resource id in the source
 * hierarchy. It assigns the toolbar and two text views to the activity and keeps its own
 * references to the clickable views; unbind later undoes both steps. Construction must happen
 * after the activity's content view is set, and unbind may run only once per binding.
 */
package com.melratia.trojanscanner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.trojanscanner.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private AboutActivity target;

  /**
   * Kept only so unbind can detach the click listener; the other three view fields below serve the
   * same purpose.
   */
  private View supportCenterLinkView;

  private View trojanKillerLinkView;

  private View facebookLinkView;

  private View twitterLinkView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.aboutVersion, "field 'versionTv'", TextView.class);
    // Looked up once as a plain View because it is both a bound field and a click source; castView
    // then checks that it is a TextView and throws if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.supportCenterLink, "field 'supportCenterLinkTv' and method 'onSupportCenterLinkClick'");
    target.supportCenterLinkTv = Utils.castView(view, R.id.supportCenterLink, "field 'supportCenterLinkTv'", TextView.class);
    supportCenterLinkView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable step runs, so
    // a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupportCenterLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutTkLinkBtn, "method 'onTrojanKillerLinkClick'");
    trojanKillerLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrojanKillerLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutFacebookLinkBtn, "method 'onFacebookLinkClick'");
    facebookLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutTwitterLinkBtn, "method 'onTwitterLinkClick'");
    twitterLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterLinkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Copying to a local and nulling the field first makes a second unbind fail fast instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.versionTv = null;
    target.supportCenterLinkTv = null;

    // Each anonymous listener captures the activity, so leaving it attached would keep the
    // activity reachable from the view.
    supportCenterLinkView.setOnClickListener(null);
    supportCenterLinkView = null;
    trojanKillerLinkView.setOnClickListener(null);
    trojanKillerLinkView = null;
    facebookLinkView.setOnClickListener(null);
    facebookLinkView = null;
    twitterLinkView.setOnClickListener(null);
    twitterLinkView = null;
  }
}
