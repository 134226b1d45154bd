/*
 * Stores the current time in milliseconds and the update-available flag through one preferences
 * editor. SignatureUpdateTask.finish runs it under its lock, and only on success.
 */
package com.melratia.trojanscanner.scan.signatures;

public final class SignatureCheckRecorder implements Runnable {
    public final DefinitionsResponseHandler owner; public final boolean updateAvailable;
    public SignatureCheckRecorder(final DefinitionsResponseHandler owner, final boolean updateAvailable) { this.owner=owner; this.updateAvailable=updateAvailable; }
    @Override public final void run() { owner.owner.prefs.prefs.edit().putLong("signatures_checked_at",System.currentTimeMillis()).putBoolean("signatures_update_available",updateAvailable).apply(); }
}
