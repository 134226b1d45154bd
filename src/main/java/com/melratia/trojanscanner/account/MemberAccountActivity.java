/*
 * Shows the account screen and starts sign-in, refresh and sign-out through the shared
 * AccountManager. Its views are redrawn from the manager's session, pending attempt and busy flag.
 * A callback link arriving through onCreate or onNewIntent starts an EnrollTask, and opening the
 * screen with a stored session starts a refresh. In file-cloud setup mode the screen hands off to
 * ApkFileActivity once signed in. Finishing in that mode also hands off, with an extra saying
 * whether the cloud is connected.
 */
package com.melratia.trojanscanner.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.ApkFileActivity;
import com.melratia.trojanscanner.activity.BaseActivity;

import ui.sheet.PollTask;

public final class MemberAccountActivity extends BaseActivity {
    public static final int NO_ERROR = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PollTask pollTask = new PollTask(2, this);
    public AccountManager accountManager;
    public TextView identityView;
    public TextView statusView;
    public Button signInButton;
    public Button cancelButton;
    public Button manageButton;
    public Button refreshButton;
    public Button signOutButton;
    public View progressView;
    public boolean working;
    public boolean fileCloudMode;
    /**
     * Prevents a second launch of ApkFileActivity; once set, finish() closes normally.
     */
    public boolean launched;

    /**
     * Error code shown once no action is running; onCreate resets it to 0 before starting a
     * refresh.
     */
    public int pendingError;

    public final void launchApkFileActivity(boolean z) {
        if (!this.launched) {
            this.launched = true;
            startActivity(new Intent(this, (Class<?>) ApkFileActivity.class)
                    .addFlags(603979776)
                    .putExtra("fileCloudConnected", z));
            super.finish();
        }
    }

    public final boolean tryFinishSignedIn() {
        // Hands off only in file-cloud mode, with no action running and a live session.
        if (!this.fileCloudMode || this.accountManager.busy || !this.accountManager.isSignedIn()) {
            return false;
        }
        launchApkFileActivity(true);
        return true;
    }

    public final boolean handleAuthIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        String uri = intent.getDataString();
        // Clearing the data makes a later call with the same intent object return false instead of
        // enrolling again.
        intent.setData(null);
        // If an action is already running, runAction drops this enrollment.
        this.accountManager.runAction(new EnrollTask(this.accountManager, uri), new ErrorCallback(this, 1));
        updateViews();
        return true;
    }

    public final void openUrl(String str) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str))
                    .addCategory("android.intent.category.BROWSABLE"));
        } catch (Exception e) {
            this.statusView.setText(R.string.member_browser_error);
        }
    }

    public final void updateViews() {
        Session session = this.accountManager.session;
        // The sign-in state is computed from one read of the session, so all views agree.
        boolean isSignedIn = session != null && !session.isExpired();
        boolean z = this.accountManager.loadPending() != null;
        this.working = this.accountManager.busy;
        findViewById(R.id.member_intro)
                .setVisibility(isSignedIn ? 8 : NO_ERROR);
        this.identityView.setText(isSignedIn
                ? (session.displayName.isEmpty() ? session.email : session.displayName + "\n" + session.email)
                : getString(R.string.member_signed_out));
        this.statusView.setText(this.working
                ? getString(R.string.member_working)
                : isSignedIn
                ? getString(R.string.member_connected, session.plan)
                : getString(z ? R.string.member_pending : R.string.member_guest));
        this.signInButton.setVisibility(isSignedIn ? 8 : NO_ERROR);
        this.signInButton.setText(z ? R.string.member_continue : R.string.member_sign_in);
        this.cancelButton.setVisibility(z ? NO_ERROR : 8);
        this.manageButton.setVisibility(isSignedIn ? NO_ERROR : 8);
        this.refreshButton.setText(R.string.signatures_retry);
        // The retry button shows only with a session, a recorded error, no running action and
        // readable storage.
        this.refreshButton.setVisibility(session == null || this.pendingError == 0 || this.working || this.accountManager.storageFailed ? 8 : NO_ERROR);
        this.signOutButton.setVisibility(session == null ? 8 : NO_ERROR);
        for (Button button : new Button[]{this.signInButton, this.cancelButton, this.manageButton, this.refreshButton, this.signOutButton}) {
            button.setEnabled(!this.working);
        }
        this.progressView.setVisibility(this.working ? NO_ERROR : 8);
        // A recorded error is shown only when idle; a storage failure is applied last, so its text
        // wins.
        if (!this.working && this.pendingError != 0) {
            showError(this.pendingError);
        }
        if (this.accountManager.storageFailed) {
            showError(3);
        }
    }

    public final void showError(int i) {
        // Codes 2 to 5 have their own messages; 1 and any other code fall back to the network
        // error text.
        this.statusView.setText(i == 2 ? R.string.member_invalid_link : i == 3 ? R.string.member_storage_error : i == 4 ? R.string.member_expired : i == 5 ? R.string.member_unavailable : R.string.member_network_error);
    }

    public final void handleAccountState(int i) {
        if (!isFinishing() && !isDestroyed()) {
            // On success the screen hands off if it can; otherwise, and on any error, the views
            // are redrawn and a nonzero code is shown.
            if (i != NO_ERROR || !tryFinishSignedIn()) {
                updateViews();
                if (i != NO_ERROR) {
                    showError(i);
                }
            }
        }
    }

    @Override
    public final void finish() {
        // In file-cloud mode, leaving before a hand-off still opens ApkFileActivity, reporting no
        // connection.
        if (!this.fileCloudMode || this.launched) {
            super.finish();
        } else {
            launchApkFileActivity(false);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The mode survives recreation through the saved bundle as well as the intent extra.
        this.fileCloudMode = bundle != null && bundle.getBoolean("fileCloudSetup") || getIntent().getBooleanExtra("fileCloudSetup", false);
        this.accountManager = AccountManager.getInstance(this);
        // Already signed in during file-cloud setup: skip the layout and hand off at once.
        if (this.fileCloudMode && this.accountManager.isSignedIn()) {
            launchApkFileActivity(true);
            return;
        }
        setContentView(R.layout.activity_member_account);
        Toolbar toolbar = findViewById(R.id.account_toolbar);
        toolbar.setTitle(R.string.member_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, NO_ERROR));
        setUpContentLayout(findViewById(R.id.account_root), findViewById(R.id.account_body), toolbar);
        if (this.fileCloudMode) {
            ((TextView) findViewById(R.id.member_intro)).setText(R.string.file_cloud_account);
        }
        this.identityView = findViewById(R.id.member_identity);
        this.statusView = findViewById(R.id.member_status);
        this.signInButton = findViewById(R.id.member_sign_in);
        this.cancelButton = findViewById(R.id.member_cancel);
        this.manageButton = findViewById(R.id.member_manage);
        this.refreshButton = findViewById(R.id.member_refresh);
        this.signOutButton = findViewById(R.id.member_sign_out);
        this.progressView = findViewById(R.id.member_progress);
        this.signInButton.setOnClickListener(new ActivityClickListener(this, 1));
        this.cancelButton.setOnClickListener(new ActivityClickListener(this, 2));
        this.manageButton.setOnClickListener(new ActivityClickListener(this, 3));
        this.refreshButton.setOnClickListener(new ActivityClickListener(this, 4));
        this.signOutButton.setOnClickListener(new ActivityClickListener(this, 5));
        findViewById(R.id.member_privacy).setOnClickListener(new ActivityClickListener(this, 6));
        findViewById(R.id.member_delete).setOnClickListener(new ActivityClickListener(this, 7));
        updateViews();
        // A stored session is refreshed on open unless a callback link was handled or an action is
        // running.
        if (!handleAuthIntent(getIntent()) && this.accountManager.session != null && !this.accountManager.busy) {
            this.pendingError = NO_ERROR;
            this.accountManager.runAction(new SessionAction(this.accountManager, 0), new ErrorCallback(this, 2));
            updateViews();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra can turn file-cloud mode on but never off.
        if (intent.getBooleanExtra("fileCloudSetup", false)) {
            this.fileCloudMode = true;
        }
        // Stores the new intent, so later getIntent calls return it.
        setIntent(intent);
        if (!handleAuthIntent(intent)) {
            tryFinishSignedIn();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("fileCloudSetup", this.fileCloudMode);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped while finishing, for example after onCreate handed off; when a signed-in
        // hand-off happens here, no redraw or poll follows.
        if (this.accountManager != null && !isFinishing() && !tryFinishSignedIn()) {
            updateViews();
            this.handler.post(this.pollTask);
        }
    }

    @Override
    public final void onPause() {
        // Removing the poll task here keeps it from being posted while the screen is paused.
        this.handler.removeCallbacks(this.pollTask);
        super.onPause();
    }
}
