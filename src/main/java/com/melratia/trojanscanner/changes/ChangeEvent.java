/*
 * Immutable holder pairing a ChangeDetails with a ComponentGroup and an Intent; it only stores the
 * three references it is given.
 */
package com.melratia.trojanscanner.changes;

import android.content.Intent;

public final class ChangeEvent {
    public final ChangeDetails change;
    public final ComponentGroup origin;
    public final Intent intent;

    public ChangeEvent(ChangeDetails change, ComponentGroup origin, Intent intent) {
        this.change = change;
        this.origin = origin;
        this.intent = intent;
    }
}
