/*
 * Unchecked exception that carries the fragment a strict-mode violation concerns, rejecting a null
 * fragment.
 */
package app.fragment;

import fragments.ScanNode;

public final class StrictModeViolation extends RuntimeException {

    public final ScanNode fragment;

    public StrictModeViolation(String message, ScanNode fragment) {
        super(message);
        fragment.getClass();
        this.fragment = fragment;
    }
}
