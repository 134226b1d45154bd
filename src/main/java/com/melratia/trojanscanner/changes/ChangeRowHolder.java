/*
 * A RecyclerView row holder that only wraps the row view it is given.
 */
package com.melratia.trojanscanner.changes;

import android.view.View;


public final class ChangeRowHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ChangeRowHolder(View view) {
        super(view);
    }
}
