/*
 * Looks up the views of the APK file screen once, either from an already inflated
 * activity_apk_file tree or through inflate, and keeps them in final fields so callers reach each
 * view without searching the tree again.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

/**
 * View binding of activity_apk_file: the result panel of the APK file screen and its buttons
 * (pick a file, cancel, threat database, settings, cloud setup, found links).
 */
public final class ApkFileBinding {
    public final LinearLayout root;
    public final ScrollView body;
    public final AdaptiveTitleToolbar toolbar;
    public final TextView subtitle;
    public final TextView summary;
    public final ProgressBar progress;
    public final TextView label;
    public final TextView detail;
    public final TextView counter;
    public final TextView message;
    public final TextView footer;
    public final TextView statusText;
    public final LinearLayout container;
    public final AppCompatButton divider;
    public final TextView errorText;
    public final TextView title;
    public final TextView hint;
    public final AppCompatButton primaryButton;
    public final AppCompatButton cancelButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatButton actionButton;
    public final AppCompatButton spacer;

    /**
     * Each field is found by id under root. An id missing from the tree gives null, and a view
     * whose class does not match the field type fails with ClassCastException when assigned. The
     * root itself must be a LinearLayout, or the first cast throws.
     */
    public ApkFileBinding(View root) {
        this.root = (LinearLayout) root;
        this.body = root.findViewById(R.id.apkFileBody);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.subtitle = root.findViewById(R.id.apkFileSubtitle);
        this.summary = root.findViewById(R.id.apkFileSummary);
        this.progress = root.findViewById(R.id.apkFileProgress);
        this.label = root.findViewById(R.id.apkFileLabel);
        this.detail = root.findViewById(R.id.apkFileDetail);
        this.counter = root.findViewById(R.id.apkFileCounter);
        this.message = root.findViewById(R.id.apkFileMessage);
        this.footer = root.findViewById(R.id.apkFileFooter);
        this.statusText = root.findViewById(R.id.apkFileStatusText);
        this.container = root.findViewById(R.id.apkFileCloudContainer);
        // divider holds the view with id apkFileCloudButton, which sits with the cloud container
        // found just above.
        this.divider = root.findViewById(R.id.apkFileCloudButton);
        this.errorText = root.findViewById(R.id.apkFileErrorText);
        this.title = root.findViewById(R.id.apkFileTitle);
        this.hint = root.findViewById(R.id.apkFileHint);
        // The five buttons from here on are bound by id, not by field name: primaryButton is
        // apkFileLinksButton, cancelButton is apkFilePickButton, secondaryButton is
        // apkFileCancelButton, actionButton is apkFileDatabaseButton and spacer is
        // apkFileSettingsButton.
        this.primaryButton = root.findViewById(R.id.apkFileLinksButton);
        this.cancelButton = root.findViewById(R.id.apkFilePickButton);
        this.secondaryButton = root.findViewById(R.id.apkFileCancelButton);
        this.actionButton = root.findViewById(R.id.apkFileDatabaseButton);
        this.spacer = root.findViewById(R.id.apkFileSettingsButton);
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout params are not resolved
     * against a container, and the caller must put the root on screen itself, for example through
     * setContentView.
     */
    public static ApkFileBinding inflate(LayoutInflater inflater) {
        return new ApkFileBinding(inflater.inflate(R.layout.activity_apk_file, null, false));
    }
}
