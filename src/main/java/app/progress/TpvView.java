/*
 * Contract for the triple progress view: getters and setters for the three progress values,
 * setters for their maxima, plus result text, a new-version flag and the action listener.
 */
package app.progress;

public interface TpvView {

  void setInteriorProgress(final float p0);

  void setExternalProgress(final float p0);

  void setAverageProgress(final float p0);

  void setMaxInteriorProgress(final float p0);

  void setMaxExternalProgress(final float p0);

  void setMaxAverageProgress(final float p0);

  void setResultText(final String p0);

  void setNewVersionAvailable(final boolean p0);

  float getInteriorProgress();

  float getExternalProgress();

  float getAverageProgress();

  void setTpvOnTouchListener(final TpvActionListener p0);
}
