package com.melratia.trojanscanner.activity;

/**
 * Eleven slots given in constructor order: the views of the Cure my PC screen (and of a
 * quarantine row), or the eleven providers the bootstrap hands to the scan screen.
 */
public final class CureMyPcBinding {

    public final Object root;

    public final Object bottomButton;

    public final Object circularView;

    public final Object curePcBody;

    public final Object downloadProgress;

    public final Object downloadStatus;

    public final Object flashImage;

    public final Object mainTextView;

    public final Object pointsView;

    public final Object saveLocation;

    public final Object toolbarBinding;

    public CureMyPcBinding(Object root, Object bottomButton, Object circularView, Object curePcBody, Object downloadProgress, Object downloadStatus, Object flashImage, Object mainTextView, Object pointsView, Object saveLocation, Object toolbarBinding) {
        this.root = root;
        this.bottomButton = bottomButton;
        this.circularView = circularView;
        this.curePcBody = curePcBody;
        this.downloadProgress = downloadProgress;
        this.downloadStatus = downloadStatus;
        this.flashImage = flashImage;
        this.mainTextView = mainTextView;
        this.pointsView = pointsView;
        this.saveLocation = saveLocation;
        this.toolbarBinding = toolbarBinding;
    }
}
