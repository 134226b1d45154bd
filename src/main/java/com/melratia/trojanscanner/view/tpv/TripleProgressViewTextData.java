/*
 * Holds the caption shown on the diagram, with its size and color. The size switches between a
 * default size and a scan-progress size, and a separate start size is read from dimension
 * resources. A flag tracks whether progress text is present and is updated on every set.
 * setStartScanMode restores the default size and color.
 */
package com.melratia.trojanscanner.view.tpv;

import android.content.Context;

import com.melratia.trojanscanner.R;

/**
 * Настройки текстов для отображения на диаграмме.
 */
public class TripleProgressViewTextData {

    /**
     * A color resource id, not a resolved color value.
     */
    private static final int DEFAULT_TEXT_COLOR = R.color.triple_progress_view_averageProgressBackground;
    private CharSequence progressText;
    private float defaultTextSize;
    private float scanProgressTextSize;
    private float defaultStartTextSize;
    private int textColor = DEFAULT_TEXT_COLOR;
    private boolean isWithText = false;
    private float scaledDensity;
    private float textSize;

    TripleProgressViewTextData(Context context){
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        defaultTextSize = context.getResources().getDimension(R.dimen.tpv_text_size);
        scanProgressTextSize = context.getResources().getDimension(R.dimen.tpv_scan_progress_text_size);
        defaultStartTextSize = context.getResources().getDimension(R.dimen.tpv_start_text_size);
        textSize = defaultTextSize;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * A null color leaves the current color unchanged.
     */
    public void setTextColor(Integer textColor) {
        if(textColor != null)
            this.textColor = textColor;
    }

    /**
     * The start size is only returned here and is never copied into textSize.
     */
    public float getStartTextSize(){
        return defaultStartTextSize;
    }

    public void setProgressScanMode() {
        textSize = scanProgressTextSize;
    }

    public void setStartScanMode(){
        this.textSize = defaultTextSize;
        this.textColor = DEFAULT_TEXT_COLOR;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // The argument is in scaled units: 12 with a scaled density of 3 stores 36, whereas the
        // mode setters assign pixel dimensions directly.
        this.textSize = textSize * scaledDensity;
    }

    public boolean isWithText() {
        return isWithText;
    }

    public CharSequence getProgressText(){
        return progressText;
    }
    public void setProgressText(CharSequence progressText){
        this.progressText = progressText;
        // Only null counts as no text, so an empty sequence still sets the flag to true.
        isWithText = (progressText != null) ? true : false;
    }
}
