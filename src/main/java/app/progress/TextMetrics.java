/*
 * Reads the text sizes used by the progress view in pixels (base, scan-progress and start)
 * together with scaledDensity. currentTextSize starts equal to the base size and can change later;
 * label starts null.
 */
package app.progress;

import android.content.Context;

import com.melratia.trojanscanner.R;

public final class TextMetrics {
  public final float scaledDensity;
  public float currentTextSize;
  public final float textSize;
  public final float scanProgressTextSize;
  public final float startTextSize;
  public CharSequence label;
  public int averageProgressColor;

  public TextMetrics(final Context context) {
    // Holds the color resource id, not a resolved color value.
    this.averageProgressColor = R.color.triple_progress_view_averageProgressBackground;
    this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    final float textSize = context.getResources().getDimension(R.dimen.tpv_text_size);
    final float scanProgressTextSize = context.getResources().getDimension(R.dimen.tpv_scan_progress_text_size);
    final float startTextSize = context.getResources().getDimension(R.dimen.tpv_start_text_size);
    this.currentTextSize = (this.textSize = textSize);
    this.scanProgressTextSize = scanProgressTextSize;
    this.startTextSize = startTextSize;
  }}
