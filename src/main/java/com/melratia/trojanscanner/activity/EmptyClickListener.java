package com.melratia.trojanscanner.activity;

import android.content.DialogInterface;

/** Dialog click listener that does nothing. */
public final class EmptyClickListener implements DialogInterface.OnClickListener {
    /**
     * For places where a click listener is required but the click needs no handling.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
