/*
 * Declares the controls of a triple progress diagram: current and maximum values for interior,
 * external and average progress, a touch listener, a scan state with an optional text color,
 * result and caption text, and a new-version flag.
 */
package com.melratia.trojanscanner.view.tpv;

/**
 * Интерфейс обеспечивает доступ к настройке диаграммы
 */
public interface ITripleProgressView{
    void setInteriorProgress(float interiorProgress);
    float getInteriorProgress();

    void setExternalProgress(float externalProgress);
    float getExternalProgress();

    void setAverageProgress(float averageProgress);
    float getAverageProgress();

    void setMaxInteriorProgress(float maxLeftProgress);
    float getMaxInteriorProgress();

    void setMaxExternalProgress(float maxRightProgress);
    void setMaxAverageProgress(float maxCenterProgress);

    void setTpvOnTouchListener(TripleProgressViewOnTouchListener ratingBtnCircleOnTouchListener);

    /**
     * The color is boxed, so callers may pass null together with a state.
     */
    void setTpvScanState(TripleProgressViewState tpvScanState, Integer tpvTextColor);
    void setResultText(String text);
    void setTpvText(String text);

    void setNewVersionAvailable(boolean isNewVersionAvailable);
}
