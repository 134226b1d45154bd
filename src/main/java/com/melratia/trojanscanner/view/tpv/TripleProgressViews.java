/*
 * Holds four child view references passed in by the caller; nothing here finds or checks them, so
 * a null given to the constructor stays null.
 */
package com.melratia.trojanscanner.view.tpv;

/**
 * The children of one triple_progress_view layout, looked up once by the compound view.
 */
public final class TripleProgressViews {
    public final AnimatedCheckMark checkMark;
    /**
     * Both buttons share a type, so only the constructor's argument order tells them apart.
     */
    public final SatelliteActionButton changesButton;
    public final SatelliteActionButton historyButton;
    public final TripleProgressViewBase progressView;

    public TripleProgressViews(AnimatedCheckMark checkMark, SatelliteActionButton changesButton,
                               SatelliteActionButton historyButton, TripleProgressViewBase progressView) {
        this.checkMark = checkMark;
        this.changesButton = changesButton;
        this.historyButton = historyButton;
        this.progressView = progressView;
    }
}
