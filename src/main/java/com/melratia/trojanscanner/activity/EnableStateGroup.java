package com.melratia.trojanscanner.activity;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

// An enabled flag that is passed on to every attached listener when it changes.
public final class EnableStateGroup {
    public boolean enabled;
    public final ArrayList listeners = new ArrayList();
    public int mode;
    public final CopyOnWriteArrayList observers;
    public Object owner;

    public EnableStateGroup(boolean enabled) {
        this.enabled = enabled;
        this.observers = new CopyOnWriteArrayList();
    }


    /**
     * Built from a state object: starts disabled, with mode 5.
     */
    public EnableStateGroup(z0.h0_2 state) {
        this(false);
        this.mode = 5;
        owner = state;
    }

    /**
     * Built from an activity: starts enabled.
     */
    public EnableStateGroup(BaseThemedActivity activity, int mode) {
        this(true);
        this.mode = mode;
        owner = activity;
    }
    
    public final void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
        ArrayList listeners = this.listeners;
        // The size is read once, so listeners must not be added during the loop.
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            c.v_2 listener = (c.v_2)listeners.get(i);
            // Each listener is enabled only if its own e flag and the new value are both true.
            listener.b(listener.e && newEnabled);
        }
    }
}
