/*
 * Guides the user through saving a setup file. A tap opens the system document picker, and the
 * chosen document is handed to the activity-scoped ScanViewModel for download. Every status the
 * view model publishes is redrawn by updateViews. Two flags held here, finalStep and pickerOpen,
 * survive recreation through the saved-instance bundle and steer how updateViews picks images,
 * texts and button states. bindViews must run before any redraw, because updateViews reads every
 * view through binding. A configuration change rebinds the layout and then repaints it from the
 * view model's current status.
 */
package com.melratia.trojanscanner.activity.cure_my_pc;

import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.activity.CureMyPcBinding;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;
import com.melratia.trojanscanner.view.circular.CircularView;
import com.melratia.trojanscanner.view.points.PointsView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import android.net.Uri;

import app.scan.ui.ActionClickListener;
import app.scan.ui.ScanObserver;
import app.scan.ui.ScanState;
import app.scan.ui.ScanStatus;
import app.scan.ui.ScanViewModel;


import java.util.Objects;

import binding.ToolbarBinding;


import app.sound.SoundEvents;

import app.scan.utils.CommonUtils;
import androidx.appcompat.app.ActionBar;

import androidx.viewbinding.ViewBindings;

public class CureMyPcActivity extends BaseThemedActivity {
    public final static int DEFAULT_STATE = 0;

    public CureMyPcBinding binding;

    public ScanViewModel viewModel;

    public SoundEvents cureStore;

    /**
     * Once a download is saved, selects the third-stage image, text and button label instead of
     * the second-stage ones. In the shown code it only changes when restored from the bundle under
     * "final_step".
     */
    public boolean finalStep = false;
    /**
     * Whether an OS-picker launch is in flight.
     */
    public boolean pickerOpen = false;
    /**
     * Launches the document picker that chooses where the setup file is saved.
     */
    public final ActivityResultLauncher<String> setupLauncher = registerForActivityResult(
            new ActivityResultContracts.CreateDocument(),
            this::onSetupTargetChosen);

    /** The picker closed: a chosen document receives the download, no choice leaves the screen as it was. */
    public final void onSetupTargetChosen(Uri uri) {
        // Cleared before the redraw below, so both buttons come back enabled whether or not a
        // document was chosen.
        pickerOpen = false;
        // A null uri means the picker was dismissed without a choice; nothing is downloaded and
        // the previous status stays.
        if (uri != null) {
            viewModel.download(uri);
        }
        // The flag change alone triggers no state update, so the screen is repainted explicitly
        // from the current status.
        updateViews(viewModel.state.getValue());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cureStore = (SoundEvents) App.getComponent().activityFactory.provider.get();

        // Views are bound before the observer is registered, so any redraw it causes finds binding
        // already set.
        bindViews();

        // Restores the flags after recreation; the keys must match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.finalStep = savedInstanceState.getBoolean("final_step");
            this.pickerOpen = savedInstanceState.getBoolean("picker_open");
        }

        // A provider scoped to this activity returns the same ScanViewModel after recreation, so a
        // running download and its status outlive the activity instance.
        viewModel = new ViewModelProvider(this).get(ScanViewModel.class);
        // Registers for status changes, delivered only while this activity's lifecycle is active.
        viewModel.state.observe(this, new ScanObserver(this));
    }

    /**
     * Inflates the layout and binds its views; reports the first required view that is missing.
     */
    public final void bindViews() {
        View view = getLayoutInflater().inflate(R.layout.activity_cure_my_pc, null, false);
        // id always holds the view currently being looked up, so the exception at the end names
        // the first one missing. For example, if bottomButton is found but circularView is not,
        // the nesting falls through with id set to circularView.
        int id = R.id.bottomButton;
        AppCompatButton bottomButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.bottomButton);
        if (bottomButton != null) {
            id = R.id.circularView;
            CircularView circularView = (CircularView) ViewBindings.findChildViewById(view, R.id.circularView);
            if (circularView != null) {
                id = R.id.curePcBody;
                LinearLayout curePcBody = (LinearLayout) ViewBindings.findChildViewById(view, R.id.curePcBody);
                if (curePcBody != null) {
                    id = R.id.downloadProgress;
                    ProgressBar downloadProgress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.downloadProgress);
                    if (downloadProgress != null) {
                        id = R.id.downloadStatus;
                        TextView downloadStatus = (TextView) ViewBindings.findChildViewById(view, R.id.downloadStatus);
                        if (downloadStatus != null) {
                            id = R.id.flashImage;
                            ImageView flashImage = (ImageView) ViewBindings.findChildViewById(view, R.id.flashImage);
                            if (flashImage != null) {
                                id = R.id.mainTextView;
                                TextView mainTextView = (TextView) ViewBindings.findChildViewById(view, R.id.mainTextView);
                                if (mainTextView != null) {
                                    id = R.id.pointsView;
                                    PointsView pointsView = (PointsView) ViewBindings.findChildViewById(view, R.id.pointsView);
                                    if (pointsView != null) {
                                        id = R.id.saveLocation;
                                        AppCompatButton saveLocation = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.saveLocation);
                                        if (saveLocation != null) {
                                            id = R.id.stepsScroll;
                                            // The scroll view must be present, but it is not kept
                                            // in the binding.
                                            if ((ScrollView) ViewBindings.findChildViewById(view, R.id.stepsScroll) != null) {
                                                id = R.id.toolbar;
                                                View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                                                if (toolbarView != null) {
                                                    AdaptiveTitleToolbar adaptiveToolbar = (AdaptiveTitleToolbar) toolbarView;
                                                    ToolbarBinding toolbarBinding = new ToolbarBinding(adaptiveToolbar);
                                                    LinearLayout root = (LinearLayout) view;
                                                    binding = new CureMyPcBinding(root, bottomButton, circularView, curePcBody,
                                                            downloadProgress, downloadStatus, flashImage, mainTextView, pointsView,
                                                            saveLocation, toolbarBinding);
                                                    // setContentView replaces any earlier layout, which
                                                    // lets this method run again on a configuration
                                                    // change.
                                                    setContentView(root);
                                                    setSupportActionBar((AdaptiveTitleToolbar) ((ToolbarBinding) binding.toolbarBinding).root);
                                                    //update toolbar
                                                    ActionBar actionBar = getSupportActionBar();
                                                    // The toolbar was just installed as the support
                                                    // action bar, so the non-null check only fails if
                                                    // that step did not take effect.
                                                    Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
                                                    setBackgroundViews((LinearLayout) binding.root, (LinearLayout) binding.curePcBody,
                                                            (AdaptiveTitleToolbar) ((ToolbarBinding) binding.toolbarBinding).root);
                                                    //set title
                                                    setTitle(R.string.cure_my_pc_activity_title);

                                                    //SetListeners
                                                    ((AdaptiveTitleToolbar) ((ToolbarBinding) binding.toolbarBinding).root)
                                                            .setNavigationOnClickListener(new ActionClickListener(this, 0));
                                                    ((AppCompatButton) binding.bottomButton).setOnClickListener(new ActionClickListener(this, 1));
                                                    ((AppCompatButton) binding.saveLocation).setOnClickListener(new ActionClickListener(this, 2));
                                                    // Returning here skips the throw; reaching the throw
                                                    // means one lookup in the chain returned null.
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
        // The message uses the resource name of the last id attempted, not its number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /** Opens the picker to choose where the setup file is saved. */
    public final void startSetupDownload() {
        // Ignore the tap while a picker is being launched or while a download (code 2) runs.
        if (pickerOpen || viewModel.state.getValue().code == 2) return;
        if (!CommonUtils.hasValidatedInternet(this)) { // download needs connectivity — fail before any picker opens
            Toast.makeText(this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // Roll back pickerOpen if no picker activity is available, so the button re-enables.
        try {
            // Set before launching so that a second tap, arriving before the result callback, is
            // rejected by the guard above.
            pickerOpen = true;
            // The string is the suggested file name the picker offers for the new document.
            setupLauncher.launch("setup-tk.exe", null);
            updateViews(viewModel.state.getValue()); // disable the save button
        } catch (ActivityNotFoundException e) {
            pickerOpen = false;
            Toast.makeText(this, R.string.cure_pc_picker_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    // Status codes: 1 shows no status label, 2 = downloading, 3 = saved, 5 = failed.
    public final void updateViews(ScanStatus state) {
        // Any code other than 2 and 3 falls into the neither-downloading-nor-saved branches below.
        boolean downloading = (state.code == 2);
        boolean saved = (state.code == 3);

        // For example, code 3 with finalStep false gives SECOND_STATE, the flash_2 image and the
        // second-state text and button label. Any code other than 3 gives FIRST_STATE whatever
        // finalStep holds.
        ScanState lottieState = saved ? (finalStep ? ScanState.THIRD_STATE : ScanState.SECOND_STATE) : ScanState.FIRST_STATE;

        ((CircularView) binding.circularView).setCircularViewState(lottieState);
        ((PointsView) binding.pointsView).setPointsViewState(lottieState);

        ((ImageView) binding.flashImage).setImageResource(
                saved ? (finalStep ? R.mipmap.flash_3 : R.mipmap.flash_2) : R.mipmap.flash);
        ((TextView) binding.mainTextView).setText(saved
                ? (finalStep ? R.string.cure_pc_launch_on_windows : R.string.cure_my_pc_second_state_text)
                : R.string.cure_my_pc_first_state_text);

        // "Save location" is shown only while nothing is downloading or saved.
        ((AppCompatButton) binding.saveLocation).setVisibility((saved || downloading) ? View.GONE : View.VISIBLE);
        // Disabled while a picker is open.
        ((AppCompatButton) binding.saveLocation).setEnabled(!pickerOpen);

        ((ProgressBar) binding.downloadProgress).setVisibility(downloading ? View.VISIBLE : View.GONE);
        // A negative progress means no known length: show an indeterminate bar.
        ((ProgressBar) binding.downloadProgress).setIndeterminate(state.progress < 0);
        ((ProgressBar) binding.downloadProgress).setProgress(Math.max(0, state.progress));
        ((TextView) binding.downloadStatus).setVisibility(state.code != 1 ? View.VISIBLE : View.GONE);
        // For example, code 2 with progress 40 shows the percents string formatted with 40 and a
        // determinate bar at 40. Progress -1 shows the loading text and an indeterminate bar with
        // its progress clamped to 0. With code 1 the text is still set here, but the label was
        // hidden above.
        if (downloading) {
            ((TextView) binding.downloadStatus).setText(state.progress < 0
                    ? getString(R.string.dialog_loading)
                    : getString(R.string.cure_my_pc_dialog_percents, state.progress));
        } else if (saved) {
            ((TextView) binding.downloadStatus).setText(getString(R.string.cure_pc_saved, state.label));
        } else {
            // Only a failed download reads "Download failed"; anything else reads as cancelled.
            ((TextView) binding.downloadStatus).setText(state.code == 5
                    ? R.string.cure_pc_download_failed : R.string.cure_pc_download_cancelled);
        }

        // Disabled while a picker is open.
        ((AppCompatButton) binding.bottomButton).setEnabled(!pickerOpen);
        ((AppCompatButton) binding.bottomButton).setText(downloading ? R.string.cure_my_pc_dialog_btn_cancel
                : (saved ? (finalStep ? R.string.cure_my_pc_activity_btn_third_state : R.string.cure_my_pc_activity_btn_second_state)
                : R.string.cure_my_pc_activity_btn_first_state));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // In this callback the activity is kept rather than recreated, so the views must be
        // refreshed by hand.
        super.onConfigurationChanged(newConfig);
        bindViews(); // rebuild against the new config's Drawables/metrics
        updateViews(viewModel.state.getValue()); // re-assert live state onto the fresh views
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate; changing one here without the other silently
        // resets that flag after recreation.
        outState.putBoolean("final_step", finalStep);
        outState.putBoolean("picker_open", pickerOpen);
        super.onSaveInstanceState(outState);
    }
}
