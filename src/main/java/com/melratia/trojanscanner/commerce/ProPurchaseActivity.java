/*
 * Shows the Pro plan's purchase state and ties two shared objects together. The BillingManager
 * instance, commerce, supplies a state string that drives the status text, price, buy button and
 * reported availability. FunnelManager's static session supplies a generation number that decides
 * whether this page may report. onCreate registers the page with the funnel and wires seven
 * buttons to ProActionClickListener kinds 0 to 6. The billing listener is attached only while the
 * screen is started; the funnel listener stays from onCreate to onDestroy. onSaveInstanceState
 * keeps the page id and both scroll positions, so a re-created screen continues the same page.
 */
package com.melratia.trojanscanner.commerce;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.commerce.funnel.DeferredOperationTask;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import app.billing.BillingManager;
import app.billing.CodeDialogShowListener;
import app.billing.LayoutMode;
import app.billing.ProActionClickListener;
import app.billing.ProOfferLayoutTask;
import app.billing.PurchaseStateSupplier;
import app.billing.TrialManager;
import app.common.ScrollState;

import java.util.UUID;

/**
 * The Pro purchase screen. Purchases go through BillingManager (Play Billing); this screen
 * unlocks nothing itself.
 */
public final class ProPurchaseActivity extends BaseThemedActivity {
    public static int initialFlag;
    public BillingManager commerce;
    /**
     * Set to "" when the intent has no "source" extra, so it is never null when handed to
     * FunnelManager.
     */
    public String source = "";
    public String pageId;
    /**
     * Snapshot of FunnelManager.generation; reportOfferState sends nothing while it differs from
     * the current generation.
     */
    public long funnelRevision;
    public LayoutMode funnelState;
    /**
     * Stays null unless the saved bundle held offer_scroll.
     */
    public ScrollState savedScroll;
    public boolean resumed;
    public boolean offerListenerSet;
    /** Billing state listener (kind 0 refreshes this screen), attached between onStart and onStop. */
    public final PurchaseStateSupplier purchaseListener = new PurchaseStateSupplier(this, 0);
    /** Funnel session listener: refreshes when the funnel generation changed. */
    public final ProOfferLayoutTask funnelListener = new ProOfferLayoutTask(this, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_purchase);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.pro_plan_label);
        setBackgroundViews(findViewById(R.id.proOfferRoot), findViewById(R.id.proOfferBody), findViewById(R.id.toolbar));
        String extra = getIntent().getStringExtra("source");
        source = extra != null ? extra : "";
        String restoredPage = savedInstanceState != null ? savedInstanceState.getString("page_id") : null;
        // restoredPage is non-null only when the activity is re-created, so each fresh visit gets
        // a new random page id.
        pageId = restoredPage != null ? restoredPage : UUID.randomUUID().toString();
        funnelRevision = FunnelManager.generation;
        commerce = BillingManager.provider.getInstance(this);
        if (savedInstanceState != null && savedInstanceState.containsKey("offer_scroll")) {
            // Only offer_scroll is checked; a missing checkout_scroll reads as 0 through
            // Bundle.getInt.
            savedScroll = new ScrollState(savedInstanceState.getInt("offer_scroll"), savedInstanceState.getInt("checkout_scroll"));
        }
        // A new page starts a funnel journey; a re-created one only re-attaches to its own page.
        FunnelManager.onPurchaseScreen(this, source, restoredPage != null, pageId, funnelRevision);
        // FunnelManager.listeners is static, so the removal in onDestroy is what stops it from
        // holding this activity after it is destroyed.
        FunnelManager.listeners.add(funnelListener);
        findViewById(R.id.proPurchaseButton).setOnClickListener(new ProActionClickListener(this, 6));
        findViewById(R.id.proPurchaseRedeem).setOnClickListener(new ProActionClickListener(this, 2));
        findViewById(R.id.proPurchaseOwnership).setOnClickListener(new ProActionClickListener(this, 4));
        findViewById(R.id.proOwnershipTransfer).setOnClickListener(new ProActionClickListener(this, 0));
        findViewById(R.id.proOwnershipRestore).setOnClickListener(new ProActionClickListener(this, 1));
        findViewById(R.id.proOwnershipManage).setOnClickListener(new ProActionClickListener(this, 3));
        findViewById(R.id.proTrialOpen).setOnClickListener(new ProActionClickListener(this, 5));
        // Each layout pass of the page (size or font changes) lays the offer out again, once per pass.
        findViewById(R.id.proOfferRoot).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Once offerListenerSet is true, later layout passes post nothing while it stays true.
            if (!offerListenerSet) {
                offerListenerSet = true;
                // View.post runs the task on the UI thread after the current layout pass returns,
                // not inside the listener.
                v.post(new ProOfferLayoutTask(this, 1));
            }
        });
        // Draws the initial state before the billing listener is attached in onStart; onResume
        // draws again.
        refreshPurchaseUi();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached only while started, so a stopped screen gets no billing refreshes; the refresh
        // in onResume catches it up.
        commerce.listeners.add(purchaseListener);
    }

    @Override
    public void onStop() {
        commerce.listeners.remove(purchaseListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        FunnelManager.listeners.remove(funnelListener);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The return value is ignored; the call only adopts the current generation so this page
        // passes the check in reportOfferState.
        syncFunnelRevision();
        // The offer counts as seen once per funnel state (kind 3 sends the page command).
        new PurchaseStateSupplier(this, 3).invoke();
        // Re-checks the store and the Pro status; an abandoned "paying" attempt ends in retry.
        commerce.resume();
        refreshPurchaseUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("page_id", pageId);
        // Both casts assume these ids are ScrollViews in the layout.
        outState.putInt("offer_scroll", ((ScrollView) findViewById(R.id.proOfferScroll)).getScrollY());
        outState.putInt("checkout_scroll", ((ScrollView) findViewById(R.id.proCheckoutScroll)).getScrollY());
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    /** Moves row into target at index; a row already there stays put. */
    public static void moveRowToIndex(View row, ViewGroup target, int index) {
        ViewParent parent = row.getParent();
        // A row already in target keeps its current position even if index differs.
        if (parent == target) {
            return;
        }
        if (parent != null) {
            ((ViewGroup) parent).removeView(row);
        }
        // The index is clamped to 0 through childCount: with 3 children, index 7 appends at
        // position 3 and index -2 inserts at 0.
        target.addView(row, Math.min(Math.max(index, 0), target.getChildCount()));
    }

    public static void showAccessCodeDialog(ProPurchaseActivity activity) {
        EditText codeField = new EditText(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.pro_access_code)
                .setView(codeField)
                .setPositiveButton(R.string.pro_access_code, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // AlertDialog.getButton only returns a button after show, so anything done to the buttons
        // belongs in this show listener, which receives the field and the dialog.
        dialog.setOnShowListener(new CodeDialogShowListener(codeField, activity, dialog));
        dialog.show();
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void openNextScreen() {
        finish();
    }

    /** Takes the current funnel generation; true when it changed. */
    public boolean syncFunnelRevision() {
        // Holds the same lock as reportOfferState, so the compare and the update happen as one
        // step. Example: funnelRevision 3 with generation 4 stores 4 and returns true, and the
        // next call returns false.
        synchronized (FunnelManager.lock) {
            if (funnelRevision == FunnelManager.generation) {
                return false;
            }
            funnelRevision = FunnelManager.generation;
            return true;
        }
    }

    public boolean isRetryState() {
        // false while commerce is unset, as well as in every state other than "retry".
        return commerce != null && "retry".equals(commerce.state);
    }

    public void refreshPurchaseUi() {
        // commerce is assigned in onCreate before the first call here; without it there is no
        // state to draw.
        if (commerce == null) {
            return;
        }
        ((TextView) findViewById(R.id.proPurchaseStatus)).setText(stateText(commerce.state));
        // The price comes from the store's product details; without them no price is shown.
        String price = (String) new PurchaseStateSupplier(this, 2).invoke();
        TextView priceView = findViewById(R.id.proPlanPrice);
        priceView.setText(price != null ? price : "");
        priceView.setVisibility(price != null ? View.VISIBLE : View.GONE);
        TextView buy = findViewById(R.id.proPurchaseButton);
        buy.setText(isRetryState() ? R.string.pro_purchase_retry : R.string.pro_purchase_buy);
        // A busy manager disables the button in every state; otherwise, for example, "retry"
        // enables it even when isReady() is false.
        buy.setEnabled(!commerce.busy && (commerce.isReady() || isRetryState()));
        findViewById(R.id.proTrialOpen).setVisibility(TrialManager.isRenewable(this) ? View.VISIBLE : View.GONE);
        // Passes the button's computed enabled state, so the reported buyAvailable matches what
        // the user sees.
        reportOfferState(buy.isEnabled());
    }

    /**
     * Reports what the offer shows (pro_offer_state_v2) for this page: the availability (1 ready,
     * 2 loading, 3 store unavailable, 4 plan unavailable, 5 restricted, 6 active, 7 trial, 8
     * pending, 9 other) and whether buying is possible. The funnel sends each pair once per journey.
     */
    public void reportOfferState(boolean buyAvailable) {
        String state = commerce.state;
        int availability;
        if ("ready".equals(state)) {
            availability = 1;
        } else if (state == null || "idle".equals(state) || "loading".equals(state) || "verify".equals(state) || "paying".equals(state)) {
            availability = 2;
        } else if ("store".equals(state)) {
            // Connected to the store but without the plan's product details: the plan is missing.
            availability = commerce.connected ? 4 : 3;
        } else if ("restricted".equals(state)) {
            availability = 5;
        } else if ("active".equals(state)) {
            availability = 6;
        } else if ("trial".equals(state)) {
            availability = 7;
        } else if ("pending".equals(state)) {
            availability = 8;
        } else {
            availability = 9;
        }
        // The generation check and the dispatch both run under FunnelManager.lock, so the
        // generation cannot change between them.
        synchronized (FunnelManager.lock) {
            // Only a page of the current funnel session reports.
            if (FunnelManager.active && funnelRevision == FunnelManager.generation) {
                UUID pageUuid = FunnelManager.toUuid(pageId);
                // A pageId that toUuid cannot convert sends nothing.
                if (pageUuid != null) {
                    FunnelManager.dispatch(this, new DeferredOperationTask(pageUuid, availability, buyAvailable));
                }
            }
        }
    }

    /** The text shown for a BillingManager state. */
    public static int stateText(String state) {
        // A null state and any unlisted state both show the loading text.
        if (state == null) {
            return R.string.pro_state_loading;
        }
        switch (state) {
            case "ready":
                return R.string.pro_state_ready;
            case "store":
                return R.string.pro_state_store;
            case "trial":
                return R.string.pro_state_trial;
            case "active":
                return R.string.pro_state_active;
            case "pending":
                return R.string.pro_state_pending;
            case "restricted":
                return R.string.pro_state_restricted;
            case "retry":
                return R.string.pro_state_retry;
            case "canceled":
                return R.string.pro_state_canceled;
            // "verify" and "paying" share one text, and reportOfferState counts both as loading.
            case "verify":
            case "paying":
                return R.string.pro_state_verify;
            default:
                return R.string.pro_state_loading;
        }
    }

    public void setOwnershipExpanded(boolean expanded) {
        // GONE hides the panel and also removes its space from the layout.
        findViewById(R.id.proOwnershipPanel).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
