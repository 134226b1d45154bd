/*
 * Background task for ProtectionChangesActivity, with kind choosing what call computes. Kind 0
 * treats the payload as a ChangeItem and returns a ChangeEvent holding the target's description,
 * its administrator access entry from a fresh snapshot, and an uninstall intent when the target is
 * removable. Any other kind treats the payload as a package name and returns its description.
 */
package com.melratia.trojanscanner.changes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.Callable;

public final class ProtectionDetailsLoader implements Callable {
    public final ProtectionChangesActivity activity;
    public final Object payload;
    public final int kind;

    public ProtectionDetailsLoader(ProtectionChangesActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        Context context = this.activity;
        switch (this.kind) {
            case 0: {
                ChangeItem record = (ChangeItem) this.payload;
                ChangeDetails details;
                // The uninstall intent uses a package: URI built from the described package name,
                // and it is null when isRemovable is false.
                return new ChangeEvent(
                        ChangeInspector.describeTarget(context.getApplicationContext(), record.packageName),
                        ChangeInspector.snapshot(context.getApplicationContext())
                                .findAccess(record.packageName, "administrator"),
                        (details = ChangeInspector.describeTarget(context.getApplicationContext(), record.packageName))
                                .isRemovable
                                ? new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", details.packageName, null))
                                : null);
            }
            default:
                return ChangeInspector.describeTarget(context.getApplicationContext(), (String) this.payload);
        }
    }
}
