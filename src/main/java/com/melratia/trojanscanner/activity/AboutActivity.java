/*
 * Builds the about screen. onCreate inflates the layout and looks up each required child view in
 * turn, nesting every later lookup inside the null check of the one before. If all views are
 * found, it wraps them in a ThemeViewHolder, makes that layout the content view, and then sets up
 * the toolbar, the version text and six click listeners from the holder. If a lookup returns null,
 * control falls through to a NullPointerException that names the first missing view. onResume sets
 * the title, and up navigation finishes the activity.
 */
package com.melratia.trojanscanner.activity;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import app.core2.ServiceAdapter;
import app.history.ThemeViewHolder;
import app.sound.SoundEvents;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.view.AboutLogoFlightView;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import java.util.Objects;

public class AboutActivity extends BaseThemedActivity {

    /** ViewBinding */
    public ThemeViewHolder viewHolder = null;
    /**
     * Read from the view holder in the setup block, so both fields stay null until onCreate has
     * found every required view.
     */
    public AdaptiveTitleToolbar toolbar;
    public TextView versionView;
    /**
     * Assigned from the application component's provider after the content view is set.
     */
    public SoundEvents clickFeedback;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        View contentView = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // id is reassigned just before each lookup, so at the throw it holds the id of the lookup
        // that failed; for example, if aboutVersion is absent, id equals R.id.aboutVersion when
        // control reaches the exception.
        int id = R.id.aboutFacebookLinkBtn;
        AppCompatImageButton _aboutFacebookLinkBtn = (AppCompatImageButton) ViewBindings.findChildViewById(contentView, R.id.aboutFacebookLinkBtn);
        if (_aboutFacebookLinkBtn != null) {
            id = R.id.aboutSocialLinks;
            LinearLayout _aboutSocialLinks = (LinearLayout) ViewBindings.findChildViewById(contentView, R.id.aboutSocialLinks);
            if (_aboutSocialLinks != null) {
                id = R.id.aboutSpaceHeader;
                AboutLogoFlightView _aboutSpaceHeader = (AboutLogoFlightView) ViewBindings.findChildViewById(contentView, R.id.aboutSpaceHeader);
                if (_aboutSpaceHeader != null) {
                    id = R.id.aboutTkLinkBtn;
                    AppCompatImageButton _aboutTkLinkBtn = (AppCompatImageButton) ViewBindings.findChildViewById(contentView, R.id.aboutTkLinkBtn);
                    if (_aboutTkLinkBtn != null) {
                        id = R.id.aboutTwitterLinkBtn;
                        AppCompatImageButton _aboutTwitterLinkBtn = (AppCompatImageButton) ViewBindings.findChildViewById(contentView, R.id.aboutTwitterLinkBtn);
                        if (_aboutTwitterLinkBtn != null) {
                            id = R.id.aboutVersion;
                            TextView _aboutVersion = (TextView) ViewBindings.findChildViewById(contentView, R.id.aboutVersion);
                            if (_aboutVersion != null) {
                                id = R.id.privacyPolicyLink;
                                TextView _privacyPolicyLink = (TextView) ViewBindings.findChildViewById(contentView, R.id.privacyPolicyLink);
                                if (_privacyPolicyLink != null) {
                                    id = R.id.supportCenterLink;
                                    TextView _supportCenterLink = (TextView) ViewBindings.findChildViewById(contentView, R.id.supportCenterLink);
                                    if (_supportCenterLink != null) {
                                        id = R.id.textView;
                                        // This view must be present for onCreate to succeed, but
                                        // it is not one of the arguments passed to the holder
                                        // below.
                                        TextView _textView = (TextView) ViewBindings.findChildViewById(contentView, R.id.textView);
                                        if (_textView != null) {
                                            id = R.id.threatsListInfoLink;
                                            TextView _threatsListInfoLink = (TextView) ViewBindings.findChildViewById(contentView, R.id.threatsListInfoLink);
                                            if (_threatsListInfoLink != null) {
                                                id = R.id.toolbar;
                                                View _toolbar = ViewBindings.findChildViewById(contentView, R.id.toolbar);
                                                if (_toolbar != null) {
                                                    AdaptiveTitleToolbar _toolbar1 = (AdaptiveTitleToolbar) _toolbar;
                                                    // The toolbar is wrapped here, and the setup block
                                                    // reads it back through the adapter's delegate
                                                    // field.
                                                    ServiceAdapter _toolbar2 = new ServiceAdapter(_toolbar1);
                                                    // The setup block reads these views back by the
                                                    // holder's field names, so the argument order here
                                                    // decides which view each field, and therefore each
                                                    // listener, refers to.
                                                    viewHolder = new ThemeViewHolder((LinearLayout) contentView, _aboutFacebookLinkBtn, _aboutTkLinkBtn, _aboutTwitterLinkBtn, _aboutVersion, _privacyPolicyLink, _supportCenterLink, _threatsListInfoLink, _toolbar2);
                                                    setContentView((LinearLayout) contentView);
                                                    clickFeedback = (SoundEvents) App.getComponent().activityBinding.provider.get();

                    { // SetupContentView
                        // Each of the six clickable views gets its own AboutClickListener, built
                        // with this activity and a distinct index from 0 to 5.
                        ThemeViewHolder current = viewHolder;
                        toolbar = (AdaptiveTitleToolbar) ((ServiceAdapter) current.state).delegate;
                        versionView = (TextView) current.tertiaryView;

                        ((TextView) current.secondaryBackground).setOnClickListener(new AboutClickListener(this, 0));
                        ((TextView) current.tertiaryBackground).setOnClickListener(new AboutClickListener(this, 1));
                        ((AppCompatImageButton) current.primaryView).setOnClickListener(new AboutClickListener(this, 2));
                        ((AppCompatImageButton) current.activity).setOnClickListener(new AboutClickListener(this, 3));
                        ((AppCompatImageButton) current.secondaryView).setOnClickListener(new AboutClickListener(this, 4));
                        ((TextView) current.primaryBackground).setOnClickListener(new AboutClickListener(this, 5));

                        // setSupportActionBar must run before getSupportActionBar, or that call
                        // would not return an action bar backed by this toolbar.
                        toolbar.setBackgroundResource(R.color.pro_space_navy);
                        setSupportActionBar(toolbar);
                        // Fails with a NullPointerException if getSupportActionBar() returns null, instead of
                        // skipping the call.
                        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                        // Inserts the app version string into the version format resource; for
                        // example, a format of "Version %s" with version "2.1" shows "Version
                        // 2.1".
                        versionView.setText(String.format(getString(R.string.about_activity_version), getString(R.string.app_version)));
                    }

                                                    // Returning here skips the throw, which only runs
                                                    // when some lookup above returned null.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ";
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the missing view instead of showing a raw integer.
        String resourceName = contentView.getResources().getResourceName(id);
        throw new NullPointerException(message.concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground, so the title is set again after
        // each pause.
        setTitle(getString(R.string.about_activity_title));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation just closes this screen; returning true marks the event as handled.
        finish();
        return Boolean.TRUE;
    }

}
