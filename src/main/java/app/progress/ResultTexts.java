/*
 * Loads the result labels and text sizes from resources once. The fix-now and detected labels are
 * upper-cased and the threats label is kept as is. currentText starts as the fix-now label and
 * countText as "0", and both can be changed later.
 */
package app.progress;

import android.content.Context;

import com.melratia.trojanscanner.R;

public final class ResultTexts {

  public final String fixNowText;
  public final String detectedText;
  public String currentText;
  public final String threatsText;
  public String countText;
  public final float firstTextSize;
  public final float secondTextSize;
  public final float thirdTextSize;

  public ResultTexts(final Context context) {
    this.countText = "0";
    // toUpperCase() with no argument uses the default locale.
    this.fixNowText = context.getString(R.string.triple_progress_view_fix_now).toUpperCase();
    this.detectedText = context.getString(R.string.triple_progress_view_detected).toUpperCase();
    this.currentText = this.fixNowText;
    this.threatsText = context.getString(R.string.triple_progress_view_threats);
    final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    // getDimension returns the size already converted to pixels for the current display.
    final float firstTextSize = context.getResources().getDimension(R.dimen.tpv_result_first_text);
    final float secondTextSize = context.getResources().getDimension(R.dimen.tpv_result_second_text);
    final float thirdTextSize = context.getResources().getDimension(R.dimen.tpv_result_third_text);
    this.firstTextSize = firstTextSize;
    this.secondTextSize = secondTextSize;
    this.thirdTextSize = thirdTextSize;
  }

}
