/*
 * Builds display strings. One method joins a number and a postfix at two text sizes. Another
 * shortens a storage path to its last two segments and appends the app folder. A third pads a
 * label with dots up to a pixel width measured with a TextView's paint.
 */
package com.melratia.trojanscanner.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.melratia.trojanscanner.R;

public class StringUtil {
  private static final String POINT_STRING = ".";
  private static final String TROJAN_KILLER_DIR = "/Trojan Scanner";

  public static CharSequence getDifferentSizesString(Context context, long number, String postfix) {
    final int preSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_16);
    final int postSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_18);

    final String str = String.valueOf(number);
    final SpannableString preSpan = new SpannableString(str);
    // The number is sized with text_size_18 and the postfix with text_size_16, with one space
    // between them.
    preSpan.setSpan(new AbsoluteSizeSpan(postSize), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    final SpannableString postSpan = new SpannableString(postfix);
    postSpan.setSpan(new AbsoluteSizeSpan(preSize), 0, postfix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    return TextUtils.concat(preSpan, " ", postSpan);
  }

  public static String getPathString(String path) {
    final String[] splitPaths = path.split("/");
    // "/storage/emulated/0" splits into "", "storage", "emulated", "0", giving
    // ".../emulated/0/Trojan Scanner". "/sdcard" splits into two parts, so the whole path is kept:
    // "/sdcard/Trojan Scanner".
    if(splitPaths.length > 2) {
      return "..." +"/" + splitPaths[splitPaths.length -2] + "/" + splitPaths[splitPaths.length - 1] + TROJAN_KILLER_DIR;
    } else {
      return path+ TROJAN_KILLER_DIR;
    }
  }

  public static String getCorrectGroupResultString(String result, TextView tv, int width) {
    // Reserves the width of "__". Dots are then added until the measured width reaches maxWidth,
    // so a result already that wide comes back unchanged.
    int maxWidth = width - getTextWidthAtTextView(tv, "__");

    String resultString = result;
    while(getTextWidthAtTextView(tv, resultString) < maxWidth) {
      resultString += POINT_STRING;
    }

    return resultString;
  }

  private static int getTextWidthAtTextView(TextView tv, String text) {
    final Rect r = new Rect();
    final Paint paint = tv.getPaint();
    paint.getTextBounds(text, 0, text.length(), r);
    // Width of the glyph bounds from getTextBounds, in pixels at the paint's current text size.
    return r.width();
  }
}
