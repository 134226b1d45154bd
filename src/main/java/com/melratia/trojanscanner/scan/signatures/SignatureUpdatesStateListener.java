/*
 * Single callback that receives whether signature updates are available.
 */
package com.melratia.trojanscanner.scan.signatures;

public interface SignatureUpdatesStateListener {
    void onAvailabilityChecked(final boolean available);
}
