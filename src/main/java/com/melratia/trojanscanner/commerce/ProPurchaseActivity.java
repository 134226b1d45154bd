package com.melratia.trojanscanner.commerce;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import app.billing.BillingManager;
import app.billing.CodeDialogShowListener;
import app.billing.LayoutMode;
import app.billing.ProActionClickListener;
import app.billing.ProOfferLayoutTask;
import app.common.ScrollState;
import app.dialog.AccessCodeDialog;

import java.util.UUID;

/**
 * The Pro purchase screen, rebuilt from what its callers use. Purchases go through BillingManager
 * (Play Billing stand-in), so nothing is unlocked here.
 */
public final class ProPurchaseActivity extends BaseThemedActivity {
    public static int initialFlag;
    public BillingManager commerce;
    public String source = "";
    public String pageId;
    public long funnelRevision;
    public LayoutMode funnelState;
    public ScrollState savedScroll;
    public boolean resumed;
    public boolean offerListenerSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_purchase);
        String extra = getIntent().getStringExtra("source");
        source = extra != null ? extra : "";
        pageId = UUID.randomUUID().toString();
        funnelRevision = FunnelManager.generation;
        commerce = BillingManager.provider.getInstance(this);
        findViewById(R.id.proPurchaseButton).setOnClickListener(new ProActionClickListener(this, 6));
        findViewById(R.id.proPurchaseRedeem).setOnClickListener(new ProActionClickListener(this, 2));
        findViewById(R.id.proPurchaseOwnership).setOnClickListener(new ProActionClickListener(this, 4));
        refreshPurchaseUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (!offerListenerSet) {
            offerListenerSet = true;
            findViewById(R.id.proOfferRoot).post(new ProOfferLayoutTask(this, 1));
        }
        refreshPurchaseUi();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    /** Moves row into target at index; a row already there stays put. */
    public static void moveRowToIndex(View row, ViewGroup target, int index) {
        ViewParent parent = row.getParent();
        if (parent == target) {
            return;
        }
        if (parent != null) {
            ((ViewGroup) parent).removeView(row);
        }
        target.addView(row, Math.min(Math.max(index, 0), target.getChildCount()));
    }

    public static void showAccessCodeDialog(ProPurchaseActivity activity) {
        EditText codeField = new EditText(activity);
        AccessCodeDialog dialog = new AccessCodeDialog(activity, codeField);
        dialog.setOnShowListener(new CodeDialogShowListener(codeField, activity, dialog));
        dialog.show();
    }

    public int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void openNextScreen() {
        finish();
    }

    /** Takes the current funnel generation; true when it changed. */
    public boolean syncFunnelRevision() {
        synchronized (FunnelManager.lock) {
            if (funnelRevision == FunnelManager.generation) {
                return false;
            }
            funnelRevision = FunnelManager.generation;
            return true;
        }
    }

    public boolean isRetryState() {
        return commerce != null && "retry".equals(commerce.state);
    }

    public void refreshPurchaseUi() {
        if (commerce == null) {
            return;
        }
        findViewById(R.id.proPurchaseButton).setEnabled(!commerce.busy && (commerce.isReady() || isRetryState()));
    }

    public void setOwnershipExpanded(boolean expanded) {
        findViewById(R.id.proOwnershipPanel).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
