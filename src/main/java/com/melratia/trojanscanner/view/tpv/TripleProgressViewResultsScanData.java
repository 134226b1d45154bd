/*
 * Holds the three lines of text shown with scan results, along with their sizes and color resource
 * ids, all loaded from resources in the constructor. The first line switches between two
 * uppercased labels, depending on the count in the second line and the static state of
 * TripleProgressViewBase. The third line is a fixed label. Size setters take values that they
 * scale by the device's scaled density, while the default sizes come from dimension resources that
 * are already in pixels.
 */
package com.melratia.trojanscanner.view.tpv;

import android.content.Context;

import com.melratia.trojanscanner.R;

/**
 * Тексты для отображения в результатах сканирования.
 */
public class TripleProgressViewResultsScanData {

    private Context mContext;
    private String FIX_NOW;
    private String DETECTED;

    private final float mScaledDensity; // множитель размера текста
    // размеры текстов
    public float DEFAULT_FIRST_TEXT_SIZE;
    public float DEFAULT_SECOND_TEXT_SIZE;
    public float DEFAULT_THIRD_TEXT_SIZE;

    private float firstTextSize;
    private float secondTextSize;
    private float thirdTextSize;

    /**
     * Defaults are color resource ids, not resolved color values, and the getters return whatever
     * int was stored.
     */
    private int firstTextColor = R.color.blue;
    private int secondTextColor = R.color.red;
    private int thirdTextColor = R.color.grey;

    public static final String ZERO_STRING = "0";

    private String firstText;
    /**
     * Starting at ZERO_STRING means results count as available right after construction, and
     * getFirstText has a non-null value to compare.
     */
    private String secondText = ZERO_STRING;
    private String thirdText;

    TripleProgressViewResultsScanData(Context context) {
        this.mContext = context;
        FIX_NOW =  mContext.getString(R.string.triple_progress_view_fix_now).toUpperCase();
        DETECTED =  mContext.getString(R.string.triple_progress_view_detected).toUpperCase();
        firstText = FIX_NOW;
        thirdText = mContext.getString(R.string.triple_progress_view_threats);

        // getDimension already returns pixels, so the defaults are used unscaled, and only the
        // setters below apply mScaledDensity.
        mScaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
        DEFAULT_FIRST_TEXT_SIZE = context.getResources().getDimension(R.dimen.tpv_result_first_text);
        DEFAULT_SECOND_TEXT_SIZE = context.getResources().getDimension(R.dimen.tpv_result_second_text);
        DEFAULT_THIRD_TEXT_SIZE = context.getResources().getDimension(R.dimen.tpv_result_third_text);

        firstTextSize = DEFAULT_FIRST_TEXT_SIZE;
        secondTextSize = DEFAULT_SECOND_TEXT_SIZE;
        thirdTextSize = DEFAULT_THIRD_TEXT_SIZE;
    }

    public boolean isResultsScanDataAvailable() {
        // Availability depends only on secondText being non-null, whatever its content.
        return secondText != null;
    }

    public float getFirstTextSize() {
        return firstTextSize;
    }

    public void setFirstTextSize(float firstTextSize) {
        // The argument is in scaled units: 14 with a scaled density of 2 stores 28 pixels.
        this.firstTextSize = firstTextSize * mScaledDensity;
    }

    public float getSecondTextSize() {
        return secondTextSize;
    }

    public void setSecondTextSize(float secondTextSize) {
        this.secondTextSize = secondTextSize * mScaledDensity;
    }

    public float getThirdTextSize() {
        return thirdTextSize;
    }

    public void setThirdTextSize(float thirdTextSize) {
        this.thirdTextSize = thirdTextSize * mScaledDensity;
    }

    public int getFirstTextColor() {
        return firstTextColor;
    }

    public void setFirstTextColor(int firstTextColor) {
        this.firstTextColor = firstTextColor;
    }

    public int getSecondTextColor() {
        return secondTextColor;
    }

    public void setSecondTextColor(int secondTextColor) {
        this.secondTextColor = secondTextColor;
    }

    public int getThirdTextColor() {
        return thirdTextColor;
    }

    public void setThirdTextColor(int thirdTextColor) {
        this.thirdTextColor = thirdTextColor;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public float getSummaryTextSize() {
        // Sum of the three current pixel sizes, for example 28 + 56 + 20 = 104.
        return firstTextSize + secondTextSize + thirdTextSize;
    }

    public String getFirstText() {
        // Reads the static state shared by every instance. If secondText is "0" and the state is
        // CLEAN_SYSTEM or SCAN_CANCELLED, the result is DETECTED. A count such as "3", or the
        // state THREATS_RESULTS, gives FIX_NOW. The firstText field is rewritten on every call.
        if ((secondText.equals(ZERO_STRING)) &&
                ((TripleProgressViewBase.mState == TripleProgressViewState.CLEAN_SYSTEM) ||
                        (TripleProgressViewBase.mState == TripleProgressViewState.SCAN_CANCELLED)))
            firstText = DETECTED;
        else
            firstText = FIX_NOW;
        return firstText;
    }

    public String getThirdText() {
        return thirdText;
    }
}
