/*
 * Runs small deferred UI and scan tasks as a Runnable. The constructor stores a kind number m and
 * a target object n, and run() switches on m, casts n to the type that kind expects and calls into
 * it. Most kinds forward to a single method, while kinds 7, 8, 12 and 14 hold their own logic:
 * retrying unsent scan logs, installing a new scan request, switching a two-text row between side
 * by side and stacked, and posting a busy flag. Kind 12 can repost the d0_2 stored in its
 * SummaryRow instead of finishing at once.
 */
package androidx.lifecycle;

import android.app.Application;
import android.content.Intent;
import android.text.Layout;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.start.StartActivity;
import com.melratia.trojanscanner.changes.ProtectionChangesActivity;
import com.melratia.trojanscanner.commerce.ProMeteorView;
import com.melratia.trojanscanner.processor.ScanEventHandler;
import com.melratia.trojanscanner.scan.persistence.ScanRun;
import com.melratia.trojanscanner.view.WaveView;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import database.UnsentLogDao;
import app.history.ScanResultAdapter;
import app.util2.UnsentLogKey;
import app.prefs.SignatureStore;
import app.records2.PackageRecord;
import app.scan.ServiceHub;
import snapshot.ScanRequest;
import app.telemetry.UsageReporter;
import app.scan7.ScanSupport;
import app.scan.ui2.ScanProgressFragment;
import app.scan.utils.CommonUtils;
import app.scan.utils.SummaryRow;
import app.scan6.ScanViewModel;

/**
 * Runs one of several small deferred tasks, chosen by {@link #m}, against the object held in {@link #n}.
 * It runs kinds 5 to 14 and 16.
 */
public final class d0_2 implements Runnable {
    public final int m;
    /**
     * Must have the runtime type that the case for m casts it to; both fields are fixed at
     * construction.
     */
    public final Object n;

    public d0_2(int i, Object obj) {
        this.m = i;
        this.n = obj;
    }

    @Override
    public final void run() {
        int i = this.m;
        switch (i) {
            case 5:
                ProtectionChangesActivity protectionChangesActivity = (ProtectionChangesActivity) this.n;
                protectionChangesActivity.loadChanges();
                return;
            case 6:
                ((ScanProgressFragment) this.n).updateStages();
                return;
            case 7:
                UsageReporter usageReporter = (UsageReporter) this.n;
                try {
                    // Logs are retried only when CommonUtils reports validated internet; otherwise
                    // the run does nothing.
                    if (CommonUtils.hasValidatedInternet(usageReporter.context)) {
                        // Each stored unsent log is resent with its JSON and id, and a null list
                        // means there is nothing to send.
                        ArrayList listAll = ((UnsentLogDao) usageReporter.settings.get()).listAll();
                        if (listAll != null) {
                            Iterator it = listAll.iterator();
                            while (it.hasNext()) {
                                UnsentLogKey unsentLogKey = ((PackageRecord) it.next()).key;
                                usageReporter.reportScan(unsentLogKey.json, unsentLogKey.id);
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (RuntimeException e) {
                    timber.log.Timber.e(e, "Scan log retry unavailable");
                    return;
                }
            case 8:
                ScanEventHandler scanEventHandler = (ScanEventHandler) this.n;
                // state is the incoming request, while the hub's adapters field holds the request
                // currently installed.
                ScanRequest scanRequest = (ScanRequest) scanEventHandler.state;
                ServiceHub serviceHub = (ServiceHub) scanEventHandler.owner;
                ScanRequest scanRequest2 = (ScanRequest) serviceHub.adapters;
                // Before it is replaced, an unfinished earlier request whose checkpoint is not terminal
                // has its worker cancelled first and is then persisted with an empty list.
                if (scanRequest2 != null && !scanRequest2.resumed) {
                    ScanRun scanRun = scanRequest2.savedRun;
                    if (scanRun != null && !scanRun.checkpoint.isTerminal()) {
                        ((ScanRequest) serviceHub.adapters).session.markCancelled();
                        serviceHub.persistScanRun((ScanRequest) serviceHub.adapters, Collections.EMPTY_LIST);
                    }
                }
                // The new request is installed and its start step (the funnel start, deferred) runs
                // once: closed marks it done, and finishTask runs it for a request never installed.
                serviceHub.adapters = scanRequest;
                if (!scanRequest.closed) {
                    scanRequest.closed = true;
                    scanRequest.deferred.run();
                }
                return;
            case 9:
                StartActivity startActivity = (StartActivity) this.n;
                // A finishing or destroyed activity is left alone, so the switch happens only from
                // a live activity.
                if (startActivity.isFinishing() || startActivity.isDestroyed()) {
                    return;
                }
                // The pending dismissTask is removed from the handler before MainScanActivity
                // starts and this activity finishes.
                startActivity.handler.removeCallbacks(startActivity.dismissTask);
                startActivity.startActivity(new Intent(startActivity, (Class<?>) MainScanActivity.class));
                startActivity.finish();
                return;
            case 10:
                ScanResultAdapter scanResultAdapter = (ScanResultAdapter) this.n;
                // Flips the expanded flag and redraws only adapter position 0 for the change.
                scanResultAdapter.expanded = !scanResultAdapter.expanded;
                scanResultAdapter.notifyItemChanged(0);
                return;
            case 11:
                ((WaveView) this.n).updateAnimationState();
                return;
            case 12:
                // Switches the two texts between side by side and stacked when they no longer fit.
                SummaryRow conditionSet = (SummaryRow) this.n;
                LinearLayout linearLayout = (LinearLayout) conditionSet.packageName;
                ViewParent parent = linearLayout.getParent();
                // While any ancestor RecyclerView is computing its layout, the check is reposted for the next
                // animation frame and scheduled stays true, so no second post is queued.
                while (parent != null) {
                    if ((parent instanceof RecyclerView) && ((RecyclerView) parent).isComputingLayout()) {
                        linearLayout.postOnAnimation((d0_2) conditionSet.receiversIntents);
                        return;
                    } else {
                        parent = parent.getParent();
                    }
                }
                conditionSet.scheduled = false;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) conditionSet.permissions;
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) conditionSet.activities;
                TextView textView = (TextView) conditionSet.hash;
                TextView textView2 = (TextView) conditionSet.thumbprint;
                // A width of zero or less, as before layout, skips the check and leaves the
                // orientation unchanged.
                int width = (linearLayout.getWidth() - linearLayout.getPaddingLeft()) - linearLayout.getPaddingRight();
                if (width > 0) {
                    // Room for the second text is the width left after the first text's full
                    // desired width, its compound padding, and the start and end margins of both
                    // views.
                    int compoundPaddingRight = textView.getCompoundPaddingRight() + textView.getCompoundPaddingLeft();
                    float desiredWidth = Layout.getDesiredWidth(textView.getText(), textView.getPaint());
                    int compoundPaddingRight2 = textView2.getCompoundPaddingRight() + textView2.getCompoundPaddingLeft();
                    float desiredWidth2 = Layout.getDesiredWidth(textView2.getText(), textView2.getPaint());
                    // The second text needs the smaller of its full desired width and a minimum,
                    // which is the larger of its widest whitespace-separated word and seven times
                    // its text size. Example: text size 14 gives 98 and a widest word of 60 keeps
                    // 98, so a 200 px text needs 98 plus padding.
                    float textSize = textView2.getTextSize() * 7.0f;
                    float f = 0.0f;
                    for (String str : textView2.getText().toString().split("\\s+")) {
                        f = Math.max(f, textView2.getPaint().measureText(str));
                    }
                    float max = Math.max(f, textSize);
                    int stacked = 0;
                    // Example: width 300, first text 180 plus 10 padding and zero margins leave
                    // 110, against a need of 98 + 8 = 106, so the row stays side by side. At width
                    // 280 only 90 remains, so stacked becomes 1 (vertical).
                    if (width - (desiredWidth + compoundPaddingRight) - layoutParams2.getMarginStart() - layoutParams2.getMarginEnd() - layoutParams.getMarginStart() - layoutParams.getMarginEnd() < Math.min(desiredWidth2, max) + compoundPaddingRight2) {
                        stacked = 1;
                    }
                    // If the orientation already matches, side by side needs nothing, and stacked
                    // only requests layout while either text is narrower than the full width.
                    if (linearLayout.getOrientation() == stacked) {
                        if (stacked == 0 || (textView2.getWidth() == width && textView.getWidth() == width)) {
                            return;
                        }
                        linearLayout.requestLayout();
                        return;
                    }
                    // Copies are edited, so the stored originals keep their side-by-side values
                    // for switching back.
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(layoutParams);
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(layoutParams2);
                    if (stacked != 0) {
                        layoutParams3.width = -1;
                        layoutParams3.weight = 0.0f;
                        layoutParams4.width = -1;
                        layoutParams4.weight = 0.0f;
                        layoutParams4.setMarginStart(0);
                        layoutParams4.setMarginEnd(0);
                        // Stacked, the text moved below drops its side margins and gains density ×
                        // 4 px, rounded, on top; at density 2.5 that adds 10 px.
                        layoutParams4.topMargin = Math.round(linearLayout.getResources().getDisplayMetrics().density * 4.0f) + layoutParams4.topMargin;
                    }
                    linearLayout.setOrientation(stacked);
                    textView2.setLayoutParams(layoutParams3);
                    textView.setLayoutParams(layoutParams4);
                    return;
                }
                return;
            case 13:
                ((TripleProgressViewBase) this.n).updateAnimation();
                return;
            case 14:
                ScanViewModel scanViewModel = (ScanViewModel) this.n;
                Application application = scanViewModel.getApplication();
                application.getClass();
                SignatureStore provider = SignatureStore.getInstance(application);
                // Busy when the signature database is not configured, an update is flagged, or the
                // last check is stale against the stored time.
                boolean z = !scanViewModel.signatureDb.isConfigured() || provider.prefs.getBoolean("signatures_update_available", false) || ScanSupport.isStale(scanViewModel.signatureDb.getLastUpdateTime(), provider.getSignaturesCheckedAt(), System.currentTimeMillis());
                scanViewModel.busyLive.postValue(Boolean.valueOf(z));
                return;
            case 16:
                ((ProMeteorView) this.n).invalidate();
                return;
            // Any kind not listed does nothing.
            default:
                return;
        }
    }
}
