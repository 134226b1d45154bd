/*
 * Shows how long ago the threat signatures were last updated and how many new records that update
 * brought, plus a rate-the-app link that appears only when a network is available. onCreateView
 * inflates the layout, caches its views through bindAll, then injects the sound and signatures
 * dependencies. onViewCreated then sets up the rate link and fills the views through updateView,
 * which reads the signatures manager. getFormattedElapsedTime picks the largest non-zero unit
 * among days, hours and minutes, and a singular or plural label for it. updateView is public, so a
 * host can call it again to refresh the text.
 */
package com.melratia.trojanscanner.activity.scan;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.databinding.FragmentScanSignaturesInfoBinding;
import com.melratia.trojanscanner.feedback.rate.RateAppDialog;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.NetworkUtil;
import com.melratia.trojanscanner.util.StringUtil;

import javax.inject.Inject;

import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

import timber.log.Timber;

public class FragmentSignaturesInfo extends Fragment {
    /**
     * Holds the inflated layout; it is set in onCreateView and never cleared here, so bindAll and
     * every view field depend on onCreateView having run first.
     */
    private FragmentScanSignaturesInfoBinding _binding = null;
    TextView mElapsedTimeTv;
    TextView mNewRecordsTv;
    LinearLayout listOfThreatsUpdates;
    TextView rateAppTv;

    @Inject ISoundEffects mSoundEffects;
    @Inject ISignaturesManager mSignaturesManager;

    /**
     * Copies the binding's views into fields and wires the rate link; it must run after inflation,
     * since _binding is null before that.
     */
    private void bindAll() {
        mElapsedTimeTv = _binding.elapsedTimeTv;
        mNewRecordsTv = _binding.newRecordsTv;
        listOfThreatsUpdates = _binding.listOfThreatsUpdates;
        rateAppTv = _binding.rateAppTv;
        rateAppTv.setOnClickListener((view -> onRateAppClick()));
    }

    /**
     * Checks the network again at click time, because connectivity can drop after initRateApp
     * showed the link; without a network the click does nothing and plays no sound.
     */
    public void onRateAppClick() {
        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            mSoundEffects.onClick();
            new RateAppDialog(getActivity());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = FragmentScanSignaturesInfoBinding.inflate(inflater, container, false);
        View root = _binding.getRoot();
        bindAll();
        // Injection comes after bindAll but before onViewCreated, whose updateView call reads
        // mSignaturesManager; injecting any later would leave that field null there.
        App.getAppComponent().inject(this);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRateApp();
        updateView();
    }

    private void initRateApp() {
        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            rateAppTv.setVisibility(View.VISIBLE);
            // ORs the underline bit into the existing paint flags so the other flags stay set.
            rateAppTv.setPaintFlags(rateAppTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            rateAppTv.setText(getString(R.string.main_scan_activity_fragment_scan_signatures_rate_our_app));
        } else {
            // GONE rather than INVISIBLE removes the link from the layout, so it takes no space.
            rateAppTv.setVisibility(View.GONE);
        }
    }

    /**
     * Takes epoch milliseconds and returns the elapsed time in the largest non-zero unit, counting
     * whole units only. For example, 30 hours ago gives 1 day with the singular label, 5 hours ago
     * gives 5 with the plural label, and under a minute gives the just-now string.
     */
    public CharSequence getFormattedElapsedTime(long lastSignaturesUpdateTime) {
        LocalDateTime now = new LocalDateTime(System.currentTimeMillis());
        LocalDateTime lastUpdateTime = new LocalDateTime(lastSignaturesUpdateTime);
        // Counts whole days only, so anything under one full day gives 0 and falls through to the
        // hour check.
        int days = Days.daysBetween(lastUpdateTime, now).getDays();

        if (days != 0) {
            // The string form depends on the last digit, except that 11 to 14 use plural: 1 uses
            // singular, 2 or 3 use initial plural, and everything else uses plural. For example,
            // 21 days is singular, 23 is initial plural and 25 is plural. A negative count, from
            // an update time ahead of the clock, gives a negative remainder and falls to plural.
            int lastDigit = (days % 100 >= 11 && days % 100 <= 14) ? 0 : days % 10;
            String timeElapsedString;
            if (lastDigit == 1) {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_days_ago_singular);
            } else if (lastDigit > 1 && lastDigit < 4) {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_days_ago_initial_plural);
            } else {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_days_ago_plural);
            }
            return StringUtil.getDifferentSizesString(requireActivity(),days, timeElapsedString);
        }

        // Reached only when less than a full day lies between the times, so for a past time hours
        // is at most 23. 21 gets the singular label, 22 the initial plural, and 12 the plural
        // through the 11-to-14 rule.
        int hours = Hours.hoursBetween(lastUpdateTime, now).getHours();
        if (hours != 0) {
            int lastDigit = (hours % 100 >= 11 && hours % 100 <= 14) ? 0 : hours % 10;
            String timeElapsedString;
            if (lastDigit == 1) {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_hours_ago_singular);
            } else if (lastDigit > 1 && lastDigit < 4) {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_hours_ago_initial_plural);
            } else {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_hours_ago_plural);
            }
            return StringUtil.getDifferentSizesString(requireActivity(), hours, timeElapsedString);
        }

        // Minutes follow the same plural rule and, for a past time, are at most 59. A value of 0
        // means under a minute has passed, which returns the just-now string instead of a number.
        int minutes = Minutes.minutesBetween(lastUpdateTime, now).getMinutes();
        if (minutes != 0) {
            int lastDigit = (minutes % 100 >= 11 && minutes % 100 <= 14) ? 0 : minutes % 10;
            String timeElapsedString;
            if (lastDigit == 1) {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_mins_ago_singular);
            } else if (lastDigit > 1 && lastDigit < 4) {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_mins_ago_initial_plural);
            } else {
                timeElapsedString = getString(R.string.main_scan_activity_bottom_layout_mins_ago_plural);
            }
            return StringUtil.getDifferentSizesString(requireActivity(), minutes, timeElapsedString);
        } else {
            return getString(R.string.main_scan_activity_bottom_layout_just_now);
        }
    }

    /**
     * Fills the views only when the update time is non-zero, treating 0 as no update recorded. In
     * that case the texts are left as they are and the list is not made visible.
     */
    public void updateView(){
        Timber.d("onResume testing last upd:" + mSignaturesManager.getLastSignaturesUpdateTime() + " count:" + mSignaturesManager.getThreatsListInfoNewRecordsCount());
        if (mSignaturesManager.getLastSignaturesUpdateTime() != 0) {

            mElapsedTimeTv.setText(getFormattedElapsedTime(mSignaturesManager.getLastSignaturesUpdateTime()));
            mNewRecordsTv.setText(String.valueOf(mSignaturesManager.getThreatsListInfoNewRecordsCount()));

            // Nothing here hides the list again, so once shown it stays visible on later calls.
            listOfThreatsUpdates.setVisibility(View.VISIBLE);
        }

    }
}
