/*
 * Declares a one-method callback, onLoadIbClicked, that takes no arguments and returns nothing.
 */
package com.melratia.trojanscanner.activity.scan;

public interface FailedSignaturesLoadingBtnClickListener {
    public void onLoadIbClicked();
}
