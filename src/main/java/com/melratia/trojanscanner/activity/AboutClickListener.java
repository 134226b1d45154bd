/*
 * Routes a click on one of the about screen's entries to its action, with one listener instance
 * per entry selected by the mode number given at construction. Every branch plays the activity's
 * click feedback before acting. Modes 0, 2, 3 and 4 open a web address read from string resources
 * in the browser through CommonUtils. Mode 1 opens the threats list screen, and any other mode
 * opens a fixed privacy page.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.view.View;

import app.support2.CommonUtils;

import com.melratia.trojanscanner.R;

public final class AboutClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick, for example 1 for the threats list; it is fixed for the
     * listener's lifetime.
     */
    public final int mode;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int i) {
        mode = i;
        activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns straight away, so exactly one action runs per click.
        switch (mode) {
            case 0:
                activity.clickFeedback.playClick();
                AboutActivity aboutActivity = activity;
                // The address comes from resources, so it can change per locale without touching
                // this switch.
                CommonUtils.openLinkInBrowser(aboutActivity, aboutActivity.getString(R.string.about_activity_support_center_url));
                return;
            case 1:
                activity.clickFeedback.playClick();
                activity.startActivity(new Intent(activity, ThreatsListInfoActivity.class));
                return;
            case 2:
                activity.clickFeedback.playClick();
                AboutActivity aboutActivity2 = activity;
                CommonUtils.openLinkInBrowser(aboutActivity2, aboutActivity2.getString(R.string.about_activity_website_url));
                return;
            case 3:
                activity.clickFeedback.playClick();
                AboutActivity aboutActivity3 = activity;
                CommonUtils.openLinkInBrowser(aboutActivity3, aboutActivity3.getString(R.string.about_activity_facebook_melratia_url));
                return;
            case 4:
                activity.clickFeedback.playClick();
                AboutActivity aboutActivity4 = activity;
                CommonUtils.openLinkInBrowser(aboutActivity4, aboutActivity4.getString(R.string.about_activity_twitter_melratia_url));
                return;
            // Catches every mode outside 0 to 4, not just one value, so an unexpected mode still
            // opens the privacy page.
            default:
                activity.clickFeedback.playClick();
                CommonUtils.openLinkInBrowser(activity, "https://my.vendor.example/scanner/privacy");
                return;
        }
    }
}
