/*
 * Callback that ArrowedTextView fires when a press lands between its paddings; it passes no event
 * data.
 */
package com.melratia.trojanscanner.view.arrowed_tv;

public interface ArrowedTextViewOnTouchListener {
  void onTouched();
}
