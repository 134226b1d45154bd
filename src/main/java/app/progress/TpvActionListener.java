/*
 * Progress view callbacks; CompoundClickListener triggers the two click ones.
 */
package app.progress;

public interface TpvActionListener {

  void onStateChanged();

  void onAnimationEnd();

  void onFixClicked();

  void onDetailsClicked();

}
