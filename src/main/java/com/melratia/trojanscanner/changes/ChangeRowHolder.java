package com.melratia.trojanscanner.changes;

import android.view.View;

import o1.u0_2;

/**
 * Adds no state or behaviour beyond its base class.
 */
public final class ChangeRowHolder extends u0_2 {
    public ChangeRowHolder(View view) {
        super(view);
    }
}
