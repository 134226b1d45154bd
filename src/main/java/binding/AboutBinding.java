package binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * View binding of activity_about: root, the three social link buttons, the version text, the
 * privacy, support and threat database links and the toolbar.
 */
public final class AboutBinding {
    public final LinearLayout root;
    public final AppCompatImageButton facebookButton;
    public final AppCompatImageButton tkButton;
    public final AppCompatImageButton twitterButton;
    public final TextView version;
    public final TextView privacyPolicyLink;
    public final TextView supportCenterLink;
    public final TextView threatsListInfoLink;
    public final ToolbarBinding toolbar;

    public AboutBinding(LinearLayout root, AppCompatImageButton facebookButton, AppCompatImageButton tkButton,
            AppCompatImageButton twitterButton, TextView version, TextView privacyPolicyLink,
            TextView supportCenterLink, TextView threatsListInfoLink, ToolbarBinding toolbar) {
        this.root = root;
        this.facebookButton = facebookButton;
        this.tkButton = tkButton;
        this.twitterButton = twitterButton;
        this.version = version;
        this.privacyPolicyLink = privacyPolicyLink;
        this.supportCenterLink = supportCenterLink;
        this.threatsListInfoLink = threatsListInfoLink;
        this.toolbar = toolbar;
    }
}
