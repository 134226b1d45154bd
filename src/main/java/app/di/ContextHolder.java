/*
 * Mutable Context box that the Cache and Version provider factories read on each get().
 */
package app.di;

import android.content.Context;

public final class ContextHolder {

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public ContextHolder() {}
}
