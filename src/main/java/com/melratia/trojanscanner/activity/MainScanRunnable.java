/*
 * Runs one of many short UI tasks for the main scan screen, choosing the task by the kind number
 * given at construction. This lets one class be posted to views, handlers or runOnUiThread for
 * each task. The tasks toggle the refresh indicator, the keep-screen-on flag and action bar
 * animation, and refresh results, the toolbar and scan state. They also scroll the progress rings
 * into view, show the signature-loading fragment, and exclude selected threats from treatment.
 * Some tasks chain further instances of this class: kind 2 posts kind 12, which may run kind 9.
 * Branches that touch fragments or scan status first check that the activity is neither finishing
 * nor destroyed.
 */
package com.melratia.trojanscanner.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewBase;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewCompound;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.scan2.DexPatternUtils;
import app.dispatch.DispatchTask;
import app.apkinfo.ApkInfo;
import app.scan5.ObjectHolder;
import app.scan.ui2.HomeFragment;
import app.scan.ui2.SignaturesLoadingFragment;
import snapshot.ScanSnapshot;
import snapshot.SnapshotItem;
import threat.treatment.TreatmentManager;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MainScanRunnable implements Runnable {
    /**
     * Chooses the branch: 0 to 18 have their own cases, and 19 and every higher value call
     * applyPendingState.
     */
    public final int kind;
    public final MainScanActivity activity;

    public MainScanRunnable(MainScanActivity mainScanActivity, int kind) {
        this.kind = kind;
        this.activity = mainScanActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // Stays null so that kind 14 can pass no result to renderResult when the activity is not
        // in its result state.
        ScanSnapshot noResult = null;
        // Loop index used only by kind 5 when it walks the excluded selection.
        int index = 0;
        switch (kind) {
            case 0:
                activity.refreshIndicator.setActivated(false);
                return;
            case 1:
                activity.refreshIndicator.setActivated(false);
                return;
            case 2: {
                MainScanActivity scanActivity = activity;
                // Posting to the content view queues kind 12 to run later on the UI thread,
                // instead of running it inline.
                scanActivity.contentView.post(new MainScanRunnable(scanActivity, 12));
                return;
            }
            case 3: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // Reset and refresh only apply while results are shown and no treatment is
                // running.
                if (scanActivity.isResultState() && !scanActivity.isTreatmentRunning()) {
                    scanActivity.resetResultView();
                    scanActivity.refreshResults();
                }
                return;
            }
            case 4: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                scanActivity.updateToolbar();
                return;
            }
            case 5: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // Exclusion needs a finished result, selection mode and no running treatment.
                // uiState 8 is the same value MainScanScanListener sets while treatment is paused.
                if (!scanActivity.isTreatmentRunning() && scanActivity.isResultState() && scanActivity.selectionMode
                        && scanActivity.buildResultModel().finished) {
                    scanActivity.exitSelectionMode();
                    scanActivity.analyticsTracker.playClick();
                    scanActivity.uiState = 8;
                    // The progress view's external range becomes the full entry count of the
                    // result.
                    scanActivity.progressView.setMaxExternalProgress(scanActivity.buildResultModel().entries.size());
                    // The selection is copied so it can still be read after selectedItems.clear()
                    // below.
                    ArrayList list = new ArrayList<>(scanActivity.selectedItems);
                    ScanController scanProcessor = scanActivity.scanProcessor;
                    TreatmentManager tracker = scanProcessor.treatmentManager;
                    ObjectHolder scanState = scanProcessor.buildScanState();
                    Object lock = tracker.lock;
                    // Labelled blocks route control: break fallback jumps to the dispatch at the
                    // end when the tracker cannot take the exclusion, and break done skips that
                    // dispatch after a successful exclusion.
                    done: {
                        fallback: {
                            boolean empty;
                            synchronized (lock) {
                                // The tracker only takes the exclusion when it is idle and bound to this scan
                                if (!tracker.isReady() || !scanState.isSameAs(tracker.deviceState) || tracker.currentRequest != null
                                        || tracker.idle) {
                                    break fallback;
                                }
                                ArrayList remaining = new ArrayList<>();
                                // Keeps every tracked threat whose bundle matches no signature in
                                // the selection. For example, three threats with one of them
                                // selected leave two.
                                for (SnapshotItem threat : (List<SnapshotItem>) tracker.threats) {
                                    if (!DexPatternUtils.containsSameSignature(list, threat.toBundle())) {
                                        remaining.add(threat);
                                    }
                                }
                                // The filtered list replaces the tracker's list, wrapped so it
                                // cannot be modified.
                                List threats = tracker.threats = Collections.unmodifiableList(remaining);
                                // Marks the tracker busy with pending work. If no threat is left,
                                // the flags are rolled back at once and a result of type 1 and
                                // outcome 1 is recorded. The event counter is raised so
                                // MainScanScanListener sees a new event.
                                tracker.idle = true;
                                tracker.scanning = true;
                                tracker.hasPending = true;
                                tracker.queueEmpty = false;
                                empty = threats.isEmpty();
                                if (empty) {
                                    tracker.queueEmpty = true;
                                    tracker.hasPending = false;
                                    tracker.idle = false;
                                    tracker.lastType = 1;
                                    tracker.lastResult = 1;
                                    tracker.eventCounter += 1L;
                                }
                            }
                            // Handles are notified, and the follow-up call is made, after the lock
                            // is released, so neither runs while holding it.
                            tracker.notifyHandles();
                            // An empty list completes the scan at once; otherwise the remaining
                            // threats go to automatic treatment.
                            if (empty) {
                                tracker.notifier.onScanCompleted(scanState);
                            } else {
                                tracker.tryAutoTreat(scanState);
                            }
                            int size = list.size();
                            // Each selected item's package name is added to excludedKeys. The cast
                            // means the selection must hold only ApkInfo objects.
                            while (index < size) {
                                Object item = list.get(index);
                                index++;
                                ApkInfo entry = (ApkInfo) item;
                                scanActivity.excludedKeys.add(entry.getShortApkInfo().info.packageName);
                            }
                            scanActivity.selectedItems.clear();
                            break done;
                        }
                        // Reached when the tracker is not ready, is bound to another scan state,
                        // has a current request, or is already flagged idle. It posts a
                        // DispatchTask to the UI thread with the current scan items and the values
                        // 3 and 3.
                        ScanActivityHolder holder = scanActivity.signatureCallback;
                        ArrayList items = scanActivity.scanProcessor.collectScanItems();
                        holder.activity.runOnUiThread(new DispatchTask(holder, items, 3, 3));
                    }
                    // Runs on both paths, so the selection views reflect either the cleared or the
                    // unchanged selection.
                    scanActivity.refreshSelectionViews();
                }
                return;
            }
            case 6: {
                MainScanActivity scanActivity = activity;
                scanActivity.scrollToTopPending = false;
                scanActivity.viewBinding.scrollView.scrollTo(0, 0);
                TripleProgressViewCompound compound = scanActivity.viewBinding.progressCompound;
                // Rings are laid out before their geometry is read, so the rectangles and radii
                // below are current.
                compound.progressView.layoutRings();
                RectF bounds = new RectF();
                TripleProgressViewBase base = compound.progressView;
                RectF secondRect = base.secondaryRingRect;
                RectF firstRect = base.primaryRingRect;
                float centerX = base.centerX;
                float radius = base.centerRadius;
                float centerY = base.centerY;
                // Starts from the centre circle. For example, centre (100, 120) with radius 40
                // gives the bounds 60,80 to 140,160.
                bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                // The bounds grow to cover the circles around each ring rectangle's centre only
                // when the secondary rings are visible.
                if (base.secondaryRingsVisible) {
                    bounds.union(firstRect.centerX() - base.primaryRingRadius, firstRect.centerY() - base.primaryRingRadius,
                            firstRect.centerX() + base.primaryRingRadius, firstRect.centerY() + base.primaryRingRadius);
                    bounds.union(secondRect.centerX() - base.secondaryRingRadius, secondRect.centerY() - base.secondaryRingRadius,
                            secondRect.centerX() + base.secondaryRingRadius, secondRect.centerY() + base.secondaryRingRadius);
                }
                Rect rect = new Rect();
                // roundOut rounds every edge outward, so the integer rect covers all fractional
                // edges.
                bounds.roundOut(rect);
                // A 4 dp margin converted to pixels; a density of 2.5 gives 10 px.
                int margin = Math.round(compound.getResources().getDisplayMetrics().density * 4.0F);
                // Keep the margin small enough for the rings to fit inside the enclosing scroll view
                for (ViewParent parent = compound.getParent(); parent != null; parent = parent.getParent()) {
                    if (parent instanceof ScrollView) {
                        View view = (ScrollView) parent;
                        // The margin is capped at half the free height of the first ScrollView
                        // ancestor, and never drops below 0. Example: a 500 px view with 20 px top
                        // and bottom padding and a 440 px rect leaves 20 px. Half of that is 10,
                        // so a 10 px margin stays 10 and a 30 px margin drops to 10.
                        margin = Math.min(margin,
                                Math.max(0,
                                (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - rect.height())
                                / 2));
                        break;
                    }
                }
                // A negative inset grows the rect by the margin on every side.
                int inset = -margin;
                rect.inset(inset, inset);
                // Passing true asks for an immediate scroll instead of an animated one.
                compound.requestRectangleOnScreen(rect, true);
                return;
            }
            case 7: {
                Activity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // FLAG_KEEP_SCREEN_ON
                scanActivity.getWindow().clearFlags(128);
                return;
            }
            case 8: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                scanActivity.resumeScan();
                return;
            }
            case 9: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // Acts only while the activity is alive and a signatures fragment already exists.
                if (!scanActivity.isDestroyed() && !scanActivity.isFinishing() && scanActivity.signaturesFragment != null) {
                    boolean loading = scanActivity.signatureLoader.isUpdating();
                    Fragment home = scanActivity.homeFragment;
                    int homeVisible;
                    // homeVisible is 1 only when the home fragment is added and has a view.
                    if (home != null && home.isAdded() && scanActivity.homeFragment.getView() != null) {
                        homeVisible = 1;
                    } else {
                        homeVisible = 0;
                    }
                    // A new loading fragment is built in three cases: signatures are not updating,
                    // the current fragment is not added, or home is visible but is not the current
                    // fragment's parent. Otherwise nothing changes.
                    if (!loading || !scanActivity.signaturesFragment.isAdded()
                            || homeVisible != 0 && scanActivity.signaturesFragment.getParentFragment() != scanActivity.homeFragment) {
                        SignaturesLoadingFragment fragment = new SignaturesLoadingFragment();
                        // While updating, the new fragment copies the loader's state. Otherwise it
                        // starts with a count and total of 0, phase 1, and neither failed nor
                        // loaded.
                        if (loading) {
                            fragment.applyState(scanActivity.signatureLoader.getState());
                        } else {
                            fragment.signatureCount = 0;
                            fragment.signatureTotal = 0;
                            fragment.phase = 1;
                            fragment.failed = false;
                            fragment.loaded = false;
                            fragment.refreshViews();
                        }
                        scanActivity.signaturesFragment = fragment;
                        // With home visible, the fragment is shown inline in home's container
                        // under a fixed tag. If home's binding is gone or home is not added,
                        // control falls through to the bottom container.
                        if (homeVisible != 0) {
                            HomeFragment homeFragment = scanActivity.homeFragment;
                            if (homeFragment.binding != null && homeFragment.isAdded()) {
                                fragment.inline = true;
                                fragment.refreshViews();
                                // The panel animation runs only when home switches into loading
                                // mode, not when it is already loading.
                                if (!homeFragment.signaturesLoading) {
                                    homeFragment.animateSignaturesPanel();
                                }
                                homeFragment.signaturesLoading = true;
                                homeFragment.updateSignatureVisibility();
                                // A registered fragment that is detached gets re-attached, one
                                // already added is left alone, and in every other case the
                                // container's content is replaced.
                                Fragment existing = homeFragment.getParentFragmentManager().findFragmentByTag("home_signature_loading");
                                if (existing == fragment && fragment.isDetached()) {
                                    FragmentManager registry = homeFragment.getParentFragmentManager();
                                    // commitAllowingStateLoss lets the transaction run even after
                                    // the activity has saved its state.
                                    registry.beginTransaction().attach(fragment).commitAllowingStateLoss();
                                    return;
                                }
                                if (existing == fragment && fragment.isAdded()) {
                                    return;
                                }
                                FragmentManager registry = homeFragment.getParentFragmentManager();
                                registry.beginTransaction()
                                        .replace(R.id.signatureLoadingContainer, fragment, "home_signature_loading")
                                        .commitAllowingStateLoss();
                                return;
                            }
                        }
                        // Without an inline home, the fragment replaces the content of the bottom
                        // container, which is prepared first.
                        scanActivity.prepareBottomContainer();
                        FragmentManager registry = scanActivity.getSupportFragmentManager();
                        registry.beginTransaction()
                                .replace(R.id.bottomContainer, fragment, null)
                                .commitAllowingStateLoss();
                    }
                }
                return;
            }
            case 10: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                scanActivity.showNextPrompt();
                return;
            }
            case 11: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                if (scanActivity.isResultState() && !scanActivity.isScanning() && !scanActivity.isTreatmentRunning()) {
                    if (scanActivity.tapPending
                            && SystemClock.uptimeMillis() - scanActivity.lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        scanActivity.doubleTapped = true;
                    }
                    scanActivity.tapPending = false;
                    // Clicks the view with id tpv in code, so its own click handling runs.
                    scanActivity.viewBinding.progressCompound.findViewById(R.id.tpv).performClick();
                }
                return;
            }
            case 12: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // Hands off to kind 9 only while the activity is alive, in uiState 1 and updating
                // signatures, with the home fragment added. homeFragment must be non-null here.
                if (!scanActivity.isDestroyed() && !scanActivity.isFinishing() && scanActivity.uiState == 1
                        && scanActivity.signatureLoader.isUpdating() && scanActivity.homeFragment.isAdded()) {
                    scanActivity.runOnUiThread(new MainScanRunnable(scanActivity, 9));
                }
                return;
            }
            case 13: {
                Activity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // FLAG_KEEP_SCREEN_ON
                scanActivity.getWindow().addFlags(128);
                return;
            }
            case 14: {
                MainScanActivity scanActivity = activity;
                // Clears the posted-update flag, then renders the current result model, or null
                // outside the result state.
                scanActivity.viewUpdatePosted = false;
                scanActivity.renderResult(scanActivity.isResultState() ? scanActivity.buildResultModel() : noResult);
                return;
            }
            case 15: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // Marks the loading fragment as loaded without failure and updates home's
                // signature display. Home content is shown only in uiState 1.
                if (!scanActivity.isDestroyed() && !scanActivity.isFinishing()) {
                    SignaturesLoadingFragment signaturesFragment = scanActivity.signaturesFragment;
                    if (signaturesFragment != null) {
                        signaturesFragment.loaded = true;
                        signaturesFragment.failed = false;
                        signaturesFragment.refreshViews();
                    }
                    HomeFragment homeFragment = scanActivity.homeFragment;
                    if (homeFragment != null) {
                        homeFragment.showSignatureLoading();
                        if (scanActivity.uiState == 1) {
                            scanActivity.showHomeContent();
                        }
                    }
                }
                return;
            }
            case 16: {
                MainScanActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                if (!scanActivity.isFinishing() && !scanActivity.isDestroyed()) {
                    ScanSnapshot notice = scanActivity.scanProcessor.currentStatus();
                    // The status is applied only when matchesStatus accepts it.
                    if (scanActivity.scanProcessor.matchesStatus(notice)) {
                        scanActivity.applyScanState(notice);
                    }
                }
                return;
            }
            case 17: {
                AppCompatActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                // getSupportActionBar can return null when the activity has no action bar, hence
                // the check before disabling the animation.
                if (scanActivity.getSupportActionBar() != null) {
                    scanActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
                }
                return;
            }
            case 18: {
                AppCompatActivity scanActivity = activity;
                int code = MainScanActivity.defaultCode;
                if (scanActivity.getSupportActionBar() != null) {
                    scanActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
                }
                return;
            }
            case 19:
                // Kinds 19, 20, 21 and every higher value all run the same static
                // applyPendingState.
                MainScanActivity.applyPendingState(activity);
                return;
            case 20:
                MainScanActivity.applyPendingState(activity);
                return;
            case 21:
                MainScanActivity.applyPendingState(activity);
                return;
            default:
                MainScanActivity.applyPendingState(activity);
                return;
        }
    }
}
