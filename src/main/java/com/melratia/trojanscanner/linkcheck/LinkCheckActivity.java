/*
 * Shows a screen where the user enters domains to check, prefilled from shared text on first
 * launch. A DomainViewModel holds the search state, and a LiveData observer feeds its changes back
 * for display. renderState redraws the buttons, status line and result rows from that state. The
 * "apk" extra switches the access check from the feature test to account sign-in. The entered
 * domains and the partial flag are saved so they survive recreation.
 */
package com.melratia.trojanscanner.linkcheck;

import app.records.QueryCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;


import androidx.appcompat.app.ActionBar;

import app.scan2.DexPatternUtils;



import app.domaincheck.DomainExtractorKt;
import app.domaincheck.DomainSearchResult;
import app.domaincheck.DomainViewModel;
import app.domaincheck.LinkCheckClickListener;
import app.domaincheck.LiveDataObserver;
import app.domaincheck.ScanResult;
import app.domaincheck.SearchState;
import app.domaincheck.VerdictStatus;


public final class LinkCheckActivity extends BaseThemedActivity {
    public static final int MARKER = 0;
    public DomainViewModel model;
    public EditText input;
    /**
     * Set when extraction of shared text was incomplete or the caller asked for it; it controls
     * the notice and is saved with the instance state.
     */
    public boolean partial;

    /**
     * The intent is read on every call, so the mode always follows the current intent.
     */
    public boolean isApkMode() {
        return getIntent().getBooleanExtra("apk", false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_check);
        FunnelManager.sync();
        FunnelManager.sync();
        FunnelManager.sync();
        // Removed so later reads of this intent no longer find the extra.
        getIntent().removeExtra("pro_funnel_capability");
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.link_title);
        setBackgroundViews(findViewById(R.id.linkPage), findViewById(R.id.linkBody),
                findViewById(R.id.toolbar));

        input = findViewById(R.id.linkInput);
        // The default key ("androidx.lifecycle.ViewModelProvider.DefaultKey:" and the class name)
        // shares the instance with other default lookups and keeps it across recreation.
        model = new ViewModelProvider(this).get(DomainViewModel.class);
        // Shared text is used only on first creation; after recreation the saved domains take its
        // place.
        if (savedInstanceState == null) {
            CharSequence shared = null;
            try {
                shared = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT);
            } catch (Throwable ignored) {
                // An extra that cannot be read counts as absent.
            }
            // Domains are written one per line, the same format onSaveInstanceState saves.
            if (shared != null) {
                DomainSearchResult r = DomainExtractorKt.extractDomains(shared.toString());
                input.setText(android.text.TextUtils.join("\n", r.domains));
                // Partial when the extraction was incomplete or the caller marked it so.
                partial = r.incomplete
                        || getIntent().getBooleanExtra("partial", false);
            }
            // Cleared after first use so later reads of this intent do not see the shared text
            // again.
            getIntent().removeExtra(Intent.EXTRA_TEXT);
        }
        if (savedInstanceState != null) {
            input.setText(savedInstanceState.getString("domains", ""));
            partial = savedInstanceState.getBoolean("partial");
        }
        // Runs after both branches, so the notice reflects either the new or the restored flag.
        findViewById(R.id.linkNotice).setVisibility(partial ? View.VISIBLE : View.GONE);
        if (getIntent().getBooleanExtra("apk", false)) {
            ((TextView) findViewById(R.id.linkScope)).setText(R.string.link_apk_scope);
        }

        findViewById(R.id.linkCheck).setOnClickListener(new LinkCheckClickListener(this, 0));
        findViewById(R.id.linkCancel).setOnClickListener(new LinkCheckClickListener(this, 1));
        // Observing with this activity as lifecycle owner stops updates once it is destroyed.
        model.state.observe(this, new LiveDataObserver(new QueryCallback(8, this)));
    }

    @Override public void onResume() {
        super.onResume();
        // Cancels the check when the required access is missing.
        if (isApkMode() ? !AccountManager.getInstance(this).isSignedIn()
                : !DexPatternUtils.hasFeature(this)) {
            model.cancel(false);
        }
        SearchState current = (SearchState) model.state.getValue();
        // Without this fallback, renderState would receive null before the model holds its first
        // state.
        renderState(current != null ? current : new SearchState(7, null));
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Saves the extracted domains rather than the raw text.
        outState.putString("domains", android.text.TextUtils.join("\n",
                DomainExtractorKt.extractDomains(input.getText().toString()).domains));
        outState.putBoolean("partial", partial);
        FunnelManager.sync();
        super.onSaveInstanceState(outState);
    }

    public void renderState(SearchState s) {
        boolean ready = isApkMode() ? AccountManager.getInstance(this).isSignedIn()
                : DexPatternUtils.hasFeature(this);
        // While busy, the check button and input are disabled and cancel is shown.
        findViewById(R.id.linkCheck).setEnabled(!s.busy);
        ((Button) findViewById(R.id.linkCheck)).setText(ready ? R.string.link_check
                : isApkMode() ? R.string.member_sign_in : R.string.pro_trial_open);
        input.setEnabled(!s.busy);
        findViewById(R.id.linkCancel).setVisibility(s.busy ? View.VISIBLE : View.GONE);

        TextView state = findViewById(R.id.linkState);
        // Priority is missing access, then setup, then busy, then ready; for example, ready with
        // both setup and busy true shows the setup text.
        state.setText(!ready ? isApkMode() ? R.string.link_account_required : R.string.link_pro_required
                : s.setup ? R.string.link_setup
                : s.busy ? R.string.link_checking
                        : R.string.link_ready);
        // The line is hidden only when access is present and the state is neither setup nor busy.
        findViewById(R.id.linkState).setVisibility(!ready || s.setup || s.busy
                ? View.VISIBLE : View.GONE);

        LinearLayout rows = findViewById(R.id.linkResults);
        // Rows are rebuilt from scratch on every render, so no old results remain.
        rows.removeAllViews();
        // Converts 16dp to pixels; at density 2.0 this gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (ScanResult row : (java.util.List<ScanResult>) s.rows) {
            // The first status is described by its category; the others by the status itself.
            int id = switch (row.status.ordinal()) {
                // Category matching is exact and case-sensitive; any other category falls back to
                // suspicious.
                case 0 -> switch (row.category) {
                    case "phishing" -> R.string.link_phishing;
                    case "malware" -> R.string.link_malware;
                    case "scam" -> R.string.link_scam;
                    default -> R.string.link_suspicious;
                };
                case 1 -> R.string.link_allowlist;
                case 2 -> R.string.link_unknown;
                case 4 -> R.string.link_access;
                case 5 -> R.string.link_rate;
                // Ordinal 3 and any ordinal above 5 land here.
                default -> R.string.link_unavailable;
            };
            TextView item = new TextView(this);
            item.setText(getString(R.string.link_result, row.domain, getString(id)));
            item.setTextSize(17);
            item.setTextIsSelectable(true);
            // Only THREAT results use the red text color.
            item.setTextColor(getColor(row.status == VerdictStatus.THREAT
                    ? R.color.reports_activity_red_text_color : R.color.dark_text));
            item.setPadding(pad, pad, pad, pad);
            item.setBackgroundResource(R.drawable.apk_scan_result_panel);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom margin spaces consecutive result panels by the same amount as their
            // padding.
            p.bottomMargin = pad;
            rows.addView(item, p);
        }
    }

    @Override public boolean onSupportNavigateUp() {
        // Up navigation finishes this screen instead of starting a parent activity.
        finish();
        return true;
    }
}
