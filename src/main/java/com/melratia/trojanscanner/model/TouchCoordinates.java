/*
 * Holds the x position where a touch went down and where it was released; both stay 0 until set.
 */
package com.melratia.trojanscanner.model;

public class TouchCoordinates {

    private float upX, downX;

    public float getUpX() {
        return upX;
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }
}
