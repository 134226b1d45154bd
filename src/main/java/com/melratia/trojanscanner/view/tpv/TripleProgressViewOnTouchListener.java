/*
 * Callbacks that report touches on the diagram's central circle and on its rating, update and old
 * button circles.
 */
package com.melratia.trojanscanner.view.tpv;

/**
 * Обработчик событий на диаграмме.
 */

public interface TripleProgressViewOnTouchListener {
    void onCentralCircleTouched();
    void onRatingBtnCircleTouched();
    void onUpdateBtnCircleTouched();
    void onOldBtnCircleTouched();
}
