/*
 * Shows signature download progress as a count and a progress bar, and forwards taps on the load
 * icon to the host activity. The host calls setAllSignaturesCount once the total is known, which
 * resets the counter and rescales the bar. It then calls updateCurrentDownloadState once per
 * loaded item to advance both. Both methods return early when the fragment is not attached, so
 * those calls are ignored while it has no views.
 */
package com.melratia.trojanscanner.activity.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.databinding.FragmentScanSignaturesLoadingBinding;
import com.melratia.trojanscanner.scan.signatures.SignaturesManager;

import javax.inject.Inject;

public class FragmentSignaturesLoading extends Fragment {
    /* Fragment View Variables */
    private FragmentScanSignaturesLoadingBinding _binding = null;
    TextView signatureLoadingCountTv;
    TextView signatureLoadingAllCountTv;
    ProgressBar signatureLoadingPb;
    private FailedSignaturesLoadingBtnClickListener mFailedSignaturesLoadingBtnClickListener;
    @Inject
    SignaturesManager mSignaturesManager;

    /**
     * Number of items reported loaded since the last setAllSignaturesCount; it is shown in
     * signatureLoadingCountTv.
     */
    int currentLoadingState = 0;

    private void bindAll() {
        signatureLoadingAllCountTv = _binding.signatureLoadingAllCountTv;
        signatureLoadingCountTv = _binding.signatureLoadingCountTv;
        signatureLoadingPb = _binding.signatureLoadingPb;

        _binding.signatureLoadingIconLoad.setOnClickListener(v -> OnClickDownload());
    }

    /**
     * Does nothing while no listener is set, which is the case before onAttach.
     */
    public void OnClickDownload() {
        if (mFailedSignaturesLoadingBtnClickListener != null) {
            mFailedSignaturesLoadingBtnClickListener.onLoadIbClicked();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive load-icon taps.
        if (!(context instanceof FailedSignaturesLoadingBtnClickListener)) {
            throw new IllegalArgumentException("Activity should implement FailedSignaturesLoadingBtnClickListener");
        }
        mFailedSignaturesLoadingBtnClickListener = (MainScanActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _binding = FragmentScanSignaturesLoadingBinding.inflate(inflater, container, false);
        View root = _binding.getRoot();
        bindAll();

        // The bar ends at 1 of 100, so it shows a small fill until setAllSignaturesCount rescales
        // it.
        signatureLoadingPb.setMax(100);
        signatureLoadingPb.setProgress(0);
        signatureLoadingPb.setProgress(1);
        return root;
    }

    public void updateCurrentDownloadState() {
        // Returns early when not attached, so neither the counter nor the views change.
        if (!isAdded()) return;
        currentLoadingState += 1;
        signatureLoadingPb.setProgress(signatureLoadingPb.getProgress() + 1);
        signatureLoadingCountTv.setText(String.valueOf(currentLoadingState));
    }

    public void setAllSignaturesCount(int count) {
        if (!isAdded()) return;
        currentLoadingState = 0;
        signatureLoadingPb.setProgress(0);
        // Max is count + 1, so after count updates the bar sits one step short of full; for a
        // count of 50, fifty updates reach 50 of 51. The secondary progress fills the whole track.
        signatureLoadingPb.setMax(count + 1);
        signatureLoadingPb.setSecondaryProgress(count + 1);
        signatureLoadingCountTv.setText(String.valueOf(currentLoadingState));
        signatureLoadingAllCountTv.setText(String.format(getString(R.string.signature_loading_fragment_items_uploaded), count));
    }
}
