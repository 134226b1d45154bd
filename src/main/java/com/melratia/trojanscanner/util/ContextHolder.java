/*
 * Keeps only the application context, so holding this object does not keep an activity or service
 * alive.
 */
package com.melratia.trojanscanner.util;

import android.content.Context;

public final class ContextHolder {
    public final Context appContext;

    public ContextHolder(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
