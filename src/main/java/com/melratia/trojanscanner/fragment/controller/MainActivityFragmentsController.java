/*
 * Swaps scan-stage fragments into a FrameLayout container of the main scan activity. The five
 * fragment instances are created once in the constructor and then reused. register has to run
 * first, since it provides the container, the context and the support fragment manager. unregister
 * clears only the container, so the show methods that check it do nothing afterwards.
 */
package com.melratia.trojanscanner.fragment.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.scan.FragmentRemovalProcess;
import com.melratia.trojanscanner.activity.scan.FragmentScanCancelled;
import com.melratia.trojanscanner.activity.scan.FragmentScanInProgress;
import com.melratia.trojanscanner.activity.scan.FragmentSignaturesInfo;
import com.melratia.trojanscanner.activity.scan.FragmentSignaturesLoading;

public class MainActivityFragmentsController implements IFragmentsController {

    private Context mContext;
    private FragmentManager mSupportFragmentManager;
    private FrameLayout mFrameLayout;

    private FragmentSignaturesInfo mFragmentSignaturesInfo;
    private FragmentScanInProgress mFragmentScanInProgress;
    private FragmentScanCancelled mFragmentScanCancelled;
    private FragmentRemovalProcess mFragmentRemovalProcess;
    private FragmentSignaturesLoading mFragmentSignaturesLoading;

    public MainActivityFragmentsController() {
        initFragments();
    }

    private void initFragments() {
        mFragmentSignaturesInfo     = new FragmentSignaturesInfo();
        mFragmentScanInProgress     = new FragmentScanInProgress();
        mFragmentScanCancelled      = new FragmentScanCancelled();
        mFragmentRemovalProcess     = new FragmentRemovalProcess();
        mFragmentSignaturesLoading  = new FragmentSignaturesLoading();
    }

    @Override
    public void register(Activity activity, FrameLayout frameLayout) {
        mFrameLayout = frameLayout;
        // The application context is stored, not the activity itself.
        mContext = activity.getApplicationContext();
        // The cast requires a MainScanActivity; any other activity throws ClassCastException.
        mSupportFragmentManager = ((MainScanActivity) activity).getSupportFragmentManager();
    }

    private void showSignaturesLoadingFragment() {
        if (mFrameLayout != null) {
            resetBottomContainerMargins();
            // The registered container's id is used, so whatever fragment it currently holds gets
            // replaced.
            mSupportFragmentManager
                    .beginTransaction()
                    .replace(mFrameLayout.getId(), mFragmentSignaturesLoading)
                    .commit();
        }
    }

    private void showFinishedFragment() {}

    private void showRemovalProcessFragment() {
        if (mFrameLayout != null) {
            resetBottomContainerMargins();
            // commitAllowingStateLoss still runs after the activity's state has been saved,
            // whereas the plain commit in showSignaturesLoadingFragment throws in that case.
            mSupportFragmentManager
                    .beginTransaction()
                    .replace(mFrameLayout.getId(), mFragmentRemovalProcess)
                    .commitAllowingStateLoss();
        }
    }

    private void showSignatureInfoFragment() {
        if (mFrameLayout != null) {
            resetBottomContainerMargins();
            // The target is the layout's bottomContainer id rather than mFrameLayout.getId().
            mSupportFragmentManager
                    .beginTransaction()
                    .replace(R.id.bottomContainer, mFragmentSignaturesInfo)
                    .commitAllowingStateLoss();
        }
    }

    private void removeFragments() {
        if (mFrameLayout != null) {
            // The child views are removed directly, with no fragment transaction, so the fragment
            // manager keeps its fragments.
            mFrameLayout.removeAllViews();
        }
    }

    private void resetBottomContainerMargins() {
        // mFrameLayout must already be set, and its parent must be a LinearLayout, or the cast
        // throws.
        ViewGroup.LayoutParams params = mFrameLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) params).setMargins(0,0,0,0);
        // Setting the params back on the container is what applies the zeroed margins to the
        // layout.
        mFrameLayout.setLayoutParams(params);
    }

    private void setScanCancelledFragment() {
        if (mFrameLayout != null) {
            resetBottomContainerMargins();
            // The fragment tagged scanInProgress is hidden but stays attached, and the cancelled
            // fragment is added under the tag scanCancelled that removeCancelledFragment later
            // looks up.
            mSupportFragmentManager
                    .beginTransaction()
                    .hide(mSupportFragmentManager.findFragmentByTag("scanInProgress"))
                    .add(R.id.bottomContainer, mFragmentScanCancelled ,"scanCancelled")
                    .commitAllowingStateLoss();
        }
    }

    private void removeCancelledFragment() {
        // There is no container check here, so only register has to have run; the tag must match
        // the one used when adding.
        mSupportFragmentManager
                .beginTransaction()
                .remove(mSupportFragmentManager.findFragmentByTag("scanCancelled"))
                .commitAllowingStateLoss();
    }

    private void showScanProgressFragment() {
        resetBottomContainerMargins();
    }

    @Override
    public void unregister() {
        // Only the container is dropped; the fragment manager and context stay referenced.
        mFrameLayout = null;
    }
}
