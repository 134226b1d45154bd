/*
 * Scan-progress screen that receives scan events and shows four blocks (memory, system, autorun,
 * installed), each with a threat count kept in mDangers. Every view change is posted with
 * runOnUiThread. A run goes onScanPrepare to reset, then for each block onTypedScanBegin to
 * highlight it and zero its count, onDangerFound to increment it, and onTypedScanComplete to
 * restyle it as done. When ScanNotificationService.scanAfterReboot is set, onViewCreated restores
 * counts and the current block from the arguments written by getInstance.
 */
package com.melratia.trojanscanner.activity.scan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.databinding.FragmentScanActiveBinding;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.processor.listener.ScanError;
import com.melratia.trojanscanner.processor.listener.ScanEventListener;
import com.melratia.trojanscanner.service.ScanNotificationService;

import java.util.List;

import timber.log.Timber;

public class FragmentScanInProgress extends Fragment implements ScanEventListener {
    private static final String KEY_DANGERS = "key_dangers";
    private static final String KEY_CURRENT_BLOCK = "key_current_block";
    /**
     * Size of every per-block array; each opNum or block index must be 0 to 3.
     */
    private static final int BLOCKS_COUNT = 4;
    private FragmentScanActiveBinding _binding = null;

    TextView mScanProgressMemoryTitleTv;

    TextView mScanProgressMemoryTv;

    TextView mScanProgressSystemTitleTv;

    TextView mScanProgressSystemTv;

    TextView mScanProgressAutorunTitleTv;

    TextView mScanProgressAutorunTv;

    TextView mScanProgressInstalledTitleTv;

    TextView mScanProgressInstalledTv;

    RelativeLayout mScanProgressMemoryLayout;

    RelativeLayout mScanProgressSystemLayout;

    RelativeLayout mScanProgressAutorunLayout;

    RelativeLayout mScanProgressInstalledLayout;

    /**
     * These three arrays are index-aligned with mDangers and built in initArrays: 0 memory, 1
     * system, 2 autorun, 3 installed.
     */
    private TextView[] mTitleTextViews;
    private TextView[] mDetectTextViews;
    private RelativeLayout[] mLayouts;
    /**
     * Set when a block begins with zero packages; the next onTypedScanComplete clears it instead
     * of restyling that block.
     */
    private boolean isIndeterminateMode = false;
    /**
     * Boxed so null can mark a block not yet begun. onScanPrepare nulls every entry, so
     * onTypedScanBegin must set a block to 0 before onDangerFound increments it, since
     * incrementing null throws NullPointerException.
     */
    private Integer[] mDangers = new Integer[BLOCKS_COUNT];

    private void bindAll() {
        mScanProgressMemoryTitleTv = _binding.scanProgressMemoryTitleTv;
        mScanProgressMemoryTv = _binding.scanProgressMemoryTv;
        mScanProgressSystemTitleTv = _binding.scanProgressSystemTitleTv;
        mScanProgressSystemTv = _binding.scanProgressSystemTv;
        mScanProgressAutorunTitleTv = _binding.scanProgressAutorunTitleTv;
        mScanProgressAutorunTv = _binding.scanProgressAutorunTv;
        mScanProgressInstalledTitleTv = _binding.scanProgressInstalledTitleTv;
        mScanProgressInstalledTv = _binding.scanProgressInstalledTv;
        mScanProgressMemoryLayout = _binding.scanProgressMemoryLayout;
        mScanProgressSystemLayout = _binding.scanProgressSystemLayout;
        mScanProgressAutorunLayout = _binding.scanProgressAutorunLayout;
        mScanProgressInstalledLayout = _binding.scanProgressInstalledLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        _binding = FragmentScanActiveBinding.inflate(inflater, container, false);
        LinearLayout root = _binding.getRoot();
        bindAll();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        // initArrays must run first because initAfterReboot posts updates that index mLayouts and
        // the text-view arrays.
        initArrays();
        checkBundle();
    }

    public static FragmentScanInProgress getInstance(int[] dangers, int currentBlock) {
        Timber.d("getInstance");
        FragmentScanInProgress fragment = new FragmentScanInProgress();

        Bundle args = new Bundle();
        args.putIntArray(KEY_DANGERS, dangers);
        args.putInt(KEY_CURRENT_BLOCK, currentBlock);
        fragment.setArguments(args);

        return fragment;
    }

    private void checkBundle() {
        Timber.d("checkBundle ");
        // The arguments are used only when this static flag is set; otherwise the blocks keep
        // their layout defaults.
        if (ScanNotificationService.scanAfterReboot) {
            Bundle args = getArguments();
            if (args != null) {
                Timber.d("with ars ");
                // getInt yields 0 when the key is absent, so the restore then starts at block 0.
                initAfterReboot(args.getIntArray(KEY_DANGERS), args.getInt(KEY_CURRENT_BLOCK));
            }
        }
    }

    private void initArrays() {
        mDetectTextViews = new TextView[]{mScanProgressMemoryTv, mScanProgressSystemTv,
                mScanProgressAutorunTv, mScanProgressInstalledTv};

        mTitleTextViews = new TextView[]{mScanProgressMemoryTitleTv, mScanProgressSystemTitleTv,
                mScanProgressAutorunTitleTv, mScanProgressInstalledTitleTv};

        mLayouts = new RelativeLayout[]{mScanProgressMemoryLayout, mScanProgressSystemLayout,
                mScanProgressAutorunLayout, mScanProgressInstalledLayout};
    }

    @Override
    public void onScanPrepare(int totalPkgCount) {
        Timber.d("scan prepare");
        // The reset only changes the count texts; block colours from a previous run stay as they
        // were.
        resetViews();
        for (int i = 0; i < BLOCKS_COUNT; i++) {
            mDangers[i] = null;
        }
    }

    private void resetViews() {
        Timber.d("reset views");
        if (getActivity() == null) {
            return;
        }

        // runOnUiThread runs the action at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(() -> {
            for (int i = 0; i < BLOCKS_COUNT; i++) {
                mDetectTextViews[i].setText(
                        R.string.main_scan_activity_fragment_scan_in_progress_detect_undefined_points);
            }
        });
    }

    @Override
    public void onScanCompleted(List<ApkInfo> report) {
        Timber.d("scan completed");
    }

    @Override
    public void onDangerFound(int opNum, ApkInfo detectionInfoWrapper) {
        Timber.d("danger found " + detectionInfoWrapper.shortApkInfo().package_name() + " " + opNum);
        // Example: after onTypedScanBegin(1, n) sets mDangers[1] to 0, two finds give 1 then 2,
        // and the system block shows 2.
        mDangers[opNum]++;
        // The count is passed by value, so each posted update shows the number from its own
        // increment.
        updateProgressBlock(mDangers[opNum], mDetectTextViews[opNum]);

    }

    /**
     * Synchronized on the fragment like the other update methods and blockCompleted; this orders
     * the posting, while the text change itself runs later on the UI thread.
     */
    private synchronized void updateProgressBlock(final int threatCount, final TextView textView) {
        // When detached there is no activity to post to, so the update is skipped.
        Activity context = getActivity();

        if (context == null) return;

        context.runOnUiThread(() -> textView.setText(String.valueOf(threatCount)));
    }

    @Override
    public void onTypedScanBegin(int opNum, int typedPkgCount) {
        Timber.d("typed scan begin " + opNum + " size " + typedPkgCount);
        // A block with no packages is flagged so that its completion event does not mark it done.
        if (typedPkgCount == 0) {
            isIndeterminateMode = true;
        }

        mDangers[opNum] = 0;
        updateProgressBlockActive(opNum);
    }

    private synchronized void updateProgressBlockActive(int blockIndex) {
        Activity context = getActivity();

        if (context == null) return;

        // Active style: white background with dark blue title and count. The lambda reads mDangers
        // when it runs, not when it is posted.
        context.runOnUiThread(() -> {
            mLayouts[blockIndex].setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            mTitleTextViews[blockIndex].setTextColor(ContextCompat.getColor(context,
                    R.color.triple_progress_view_main_dark_blue));
            mDetectTextViews[blockIndex].setTextColor(ContextCompat.getColor(context,
                    R.color.triple_progress_view_main_dark_blue));
            mDetectTextViews[blockIndex].setText(String.valueOf(mDangers[blockIndex]));
        });
    }

    @Override
    public void onTypedScanComplete(int opNum) {
        Timber.d("typed scan complete %s", opNum);
        // Example: onTypedScanBegin(2, 0) sets the flag; onTypedScanComplete(2) then clears it,
        // and block 2 keeps the active style.
        if (!isIndeterminateMode) {
            blockCompleted(opNum);
        } else {
            isIndeterminateMode = false;
        }
    }

    @Override
    public void onScanForceCanceled(List<ApkInfo> report) {

    }

    @Override
    public void onApkScanned(int currentIndex, String pkgName) {

    }

    private synchronized void updateProgressBlockNonActive(int blockIndex) {
        Activity context = getActivity();

        if (context == null) return;

        // Completed style, the reverse of the active one: dark blue background with white title
        // and count.
        context.runOnUiThread(() -> {
            mLayouts[blockIndex].setBackgroundColor(
                    ContextCompat.getColor(context, R.color.triple_progress_view_main_dark_blue));
            mTitleTextViews[blockIndex].setTextColor(ContextCompat.getColor(context, R.color.white));
            mDetectTextViews[blockIndex].setTextColor(ContextCompat.getColor(context, R.color.white));
            mDetectTextViews[blockIndex].setText(String.valueOf(mDangers[blockIndex]));
        });
    }

    /**
     * Public, so it can also be called from outside the fragment; it clears the indeterminate flag
     * and restyles the block as completed.
     */
    public synchronized void blockCompleted(final int position) {
        Timber.d("block completed %s", position);
        isIndeterminateMode = false;
        updateProgressBlockNonActive(position);
    }

    /**
     * threatsCount needs at least currentPosition + 1 entries, and currentPosition can be at most
     * 3. With currentPosition 2, counts 0 to 2 are copied, blocks 0 and 1 get the completed style
     * and block 2 the active style, and block 3 is untouched.
     */
    private void initAfterReboot(int[] threatsCount, int currentPosition) {
        Timber.d("init after reboot");
        for (int i = 0; i <= currentPosition; i++) {
            mDangers[i] = threatsCount[i];
            if (i < currentPosition) {
                updateProgressBlockNonActive(i);
            }
        }

        updateProgressBlockActive(currentPosition);
    }

    @Override
    public void onError(ScanError error) {

    }

    @Override
    public void onScanCompleted() {

    }

    /**
     * Returns this fragment itself as the listener.
     */
    public ScanEventListener getScanEventListener() {
        return this;
    }
}
