/*
 * Screen with a results link and a back-to-scan button. onAttach injects the sound effects from
 * the app component and requires the host to implement ScanCancelledClickEventListener. Each click
 * plays the click sound and then forwards the event to the host.
 */
package com.melratia.trojanscanner.activity.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.databinding.FragmentScanCancelledBinding;
import com.melratia.trojanscanner.sound.ISoundEffects;

import javax.inject.Inject;

public class FragmentScanCancelled extends Fragment {

    private FragmentScanCancelledBinding _binding = null;

    @Inject
    ISoundEffects mISoundEffects;
    private ScanCancelledClickEventListener mScanCancelledClickEventListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Injection runs here, before the view exists, so mISoundEffects is set before any click
        // can use it.
        App.getAppComponent().inject(this);

        if (context instanceof ScanCancelledClickEventListener) {
            // The cast targets MainScanActivity, so a host that implements the interface but is
            // another class makes this throw ClassCastException.
            mScanCancelledClickEventListener = (MainScanActivity) context;
        } else {
            throw new IllegalArgumentException("Activity should implement FailedSignaturesLoadingBtnClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = FragmentScanCancelledBinding.inflate(inflater, container, false);
        RelativeLayout root = _binding.getRoot();
        bindAll();
        return root;
    }

    private void bindAll() {

        // Both listeners are set each time the view is created and route to the public handlers
        // below.
        _binding.resultsLinkTv.setOnClickListener(view -> onResultsClick());
        _binding.scanCancelledBtn.setOnClickListener(view -> onBackToScanBtnClick());

    }

    public void onResultsClick() {
        mISoundEffects.onClick();
        if (mScanCancelledClickEventListener != null) {
            mScanCancelledClickEventListener.onResultsClicked();
        }
    }

    public void onBackToScanBtnClick() {
        mISoundEffects.onClick();
        if (mScanCancelledClickEventListener != null) {
            mScanCancelledClickEventListener.onBackToScanClicked();
        }
    }
}
