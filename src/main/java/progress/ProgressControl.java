package progress;

import app.progress.TpvActionListener;

/**
 * The progress calls a triple progress view takes: three progress rings with their maxima, the
 * result text, the new version flag and the tap listener.
 */
public interface ProgressControl {
    float getAverageProgress();

    float getExternalProgress();

    float getInteriorProgress();

    void setAverageProgress(float progress);

    void setExternalProgress(float progress);

    void setInteriorProgress(float progress);

    void setMaxAverageProgress(float progress);

    void setMaxExternalProgress(float progress);

    void setMaxInteriorProgress(float progress);

    void setNewVersionAvailable(boolean newVersionAvailable);

    void setResultText(String text);

    void setTpvOnTouchListener(TpvActionListener listener);
}
