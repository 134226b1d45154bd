/*
 * Shows four result blocks, each with a label, a check mark and a count, revealed one after
 * another. getInstance stores an int array of counts in the fragment arguments. onCreateView
 * inflates the binding and caches its views. onViewCreated then copies the counts into mDangers
 * and starts AsyncResultsViewer. That task waits in the background and publishes block indices 0
 * to 3, and for each index the lambda in fillViews fills in and shows the matching block on the UI
 * thread.
 */
package com.melratia.trojanscanner.activity.scan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.databinding.FragmentRemovingFinishedBinding;
import com.melratia.trojanscanner.util.StringUtil;
import com.melratia.trojanscanner.util.ViewUtil;

import timber.log.Timber;

public class FragmentRemovingFinished extends Fragment {
    /**
     * Bundle key shared by getInstance, which writes the counts, and initThreatsCount, which reads
     * them back.
     */
    private static final String KEY_DANGERS = "key_dangers";
    private static final String COUNT_FORMAT = "%d";
    private FragmentRemovingFinishedBinding _binding = null;

    TextView mMemoryItemsCountTv;

    TextView mSystemItemsCountTv;

    TextView mAutorunItemsCountTv;

    TextView mInstalledItemsCountTv;

    TextView mMemoryItemsTextTv;

    TextView mSystemItemsTextTv;

    TextView mAutorunItemsTextTv;

    TextView mInstalledItemsTextTv;

    ImageView mMemoryItemsCheckMark;

    ImageView mSystemItemsCheckMark;

    ImageView mAutorunItemsCheckMark;

    ImageView mInstalledItemsCheckMark;

    /**
     * Counts per block, indexed as the switch in fillViews maps them: 0 memory, 1 system, 2
     * autorun, 3 installed. initThreatsCount replaces the array, and it is null when arguments
     * exist but hold no array under KEY_DANGERS.
     */
    private int[] mDangers = new int[4];
    /**
     * Copies the binding's views into the fields, so it must run after onCreateView inflates the
     * binding.
     */
    private void bindAll(){
        mMemoryItemsCountTv = _binding.memoryItemsCount;
        mSystemItemsCountTv = _binding.systemItemsCount;
        mAutorunItemsCountTv = _binding.autorunItemsCount;
        mInstalledItemsCountTv = _binding.installedItemsCount;
        mMemoryItemsTextTv = _binding.memoryItemsText;
        mSystemItemsTextTv = _binding.systemItemsText;
        mAutorunItemsTextTv = _binding.autorunItemsText;
        mInstalledItemsTextTv = _binding.installedItemsText;
        mMemoryItemsCheckMark = _binding.memoryItemsCheckMark;
        mSystemItemsCheckMark = _binding.systemItemsCheckMark;
        mAutorunItemsCheckMark = _binding.autorunItemsCheckMark;
        mInstalledItemsCheckMark = _binding.installedItemsCheckMark;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToParent false, so the container only supplies layout params and the
        // fragment manager adds the returned root itself.
        _binding = FragmentRemovingFinishedBinding.inflate(inflater, container, false);
        LinearLayout root = _binding.getRoot();
        bindAll();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the counts must be loaded before fillViews starts the task whose
        // callbacks read mDangers.
        initThreatsCount();
        fillViews();
    }

    /**
     * Puts the counts in the arguments so the framework can restore them when it recreates the
     * fragment. fillViews reads indices 0 to 3, so the array needs at least four entries.
     */
    public static FragmentRemovingFinished getInstance(int[] dangers) {
        FragmentRemovingFinished fragment = new FragmentRemovingFinished();

        Bundle args = new Bundle();
        args.putIntArray(KEY_DANGERS, dangers);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each published index reveals one block. With counts {2, 0, 1, 0}, the memory block shows 2
     * about 800 ms after start, then every 400 ms the system, autorun and installed blocks show 0,
     * 1 and 0.
     */
    private void fillViews() {
        new AsyncResultsViewer(index -> {
            int threatsCount = 0;

            // A missing array leaves every block showing 0.
            if (mDangers != null) {
                threatsCount = mDangers[index];
            }

            switch (index) {
                case 0:
                    // The task can publish after the fragment is detached, and getString and
                    // requireActivity need an attached fragment, so the block is skipped then.
                    if (isAdded()) {
                        // The width passed is five-eighths of the screen width, computed in
                        // integer steps: 1080 becomes 1080 / 8 = 135, times 5 = 675.
                        mMemoryItemsTextTv.setText(
                                StringUtil.getCorrectGroupResultString(getString(R.string.fragment_removing_finished_memory_items),
                                        mMemoryItemsCountTv, ViewUtil.getScreenWidth(requireActivity()) / 8 * 5));
                        mMemoryItemsTextTv.setVisibility(View.VISIBLE);
                        mMemoryItemsCheckMark.setVisibility(View.VISIBLE);
                        mMemoryItemsCountTv.setText(String.format(COUNT_FORMAT, threatsCount));
                        mMemoryItemsCountTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (isAdded()) {
                        mSystemItemsTextTv.setText(
                                StringUtil.getCorrectGroupResultString(getString(R.string.fragment_removing_finished_system_items),
                                        mSystemItemsCountTv, ViewUtil.getScreenWidth(requireActivity()) / 8 * 5));
                        mSystemItemsTextTv.setVisibility(View.VISIBLE);
                        mSystemItemsCheckMark.setVisibility(View.VISIBLE);
                        mSystemItemsCountTv.setText(String.format(COUNT_FORMAT, threatsCount));
                        mSystemItemsCountTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (isAdded()) {
                        mAutorunItemsTextTv.setText(
                                StringUtil.getCorrectGroupResultString(getString(R.string.fragment_removing_finished_autorun_items),
                                        mAutorunItemsCountTv, ViewUtil.getScreenWidth(requireActivity()) / 8 * 5));
                        mAutorunItemsTextTv.setVisibility(View.VISIBLE);
                        mAutorunItemsCheckMark.setVisibility(View.VISIBLE);
                        mAutorunItemsCountTv.setText(String.format(COUNT_FORMAT, threatsCount));
                        mAutorunItemsCountTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (isAdded()) {
                        mInstalledItemsTextTv.setText(
                                StringUtil.getCorrectGroupResultString(getString(R.string.fragment_removing_finished_installed_items),
                                        mInstalledItemsCountTv, ViewUtil.getScreenWidth(requireActivity()) / 8 * 5));
                        mInstalledItemsTextTv.setVisibility(View.VISIBLE);
                        mInstalledItemsCheckMark.setVisibility(View.VISIBLE);
                        mInstalledItemsCountTv.setText(String.format(COUNT_FORMAT, threatsCount));
                        mInstalledItemsCountTv.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }).execute();
    }

    private void initThreatsCount() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDangers = arguments.getIntArray(KEY_DANGERS);
        } else {
            mDangers = new int[]{0, 0, 0, 0};
        }
    }

    /**
     * Static nested task that only sleeps and publishes block indices. It reaches the fragment
     * through the listener lambda, which captures it.
     */
    private static class AsyncResultsViewer extends AsyncTask<Void, Integer, Void> {
        private static final int BLOCKS_COUNT = 4;
        private IAsyncResultsViewerEventListener mListener;

        AsyncResultsViewer(IAsyncResultsViewerEventListener listener) {
            mListener = listener;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (mListener != null) {
                // Runs on the UI thread, where AsyncTask delivers progress; values[0] is the
                // single index passed to publishProgress.
                mListener.onProgressUpdate(values[0]);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Initial pause before the first block appears; an interrupt is only logged and the
            // loop still runs.
            try {
                Thread.sleep(800L);
            } catch (InterruptedException e) {
                Timber.e(e);
            }

            // Publishes i before sleeping, so indices arrive at about 0.8, 1.2, 1.6 and 2.0 s and
            // the task ends near 2.4 s.
            for (int i = 0; i < BLOCKS_COUNT; i++) {
                try {
                    publishProgress(i);
                    Thread.sleep(400L);
                } catch (InterruptedException e) {
                    Timber.e(e);
                }
            }

            return null;
        }
    }

    /**
     * Callback the task uses to hand each published block index to the fragment.
     */
    private interface IAsyncResultsViewerEventListener {
        void onProgressUpdate(Integer position);
    }
}
