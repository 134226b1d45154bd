/*
 * Builds a strict-mode violation when a fragment is reused under a previous ID, logs it at debug
 * level when FragmentManager logging is enabled for level 3, and then looks up the nearest policy
 * by walking the fragment's parent chain, which yields NONE on every path.
 */
package app.fragment;

import android.util.Log;

import fragments.FragmentManager;
import fragments.ScanNode;

public abstract class FragmentStrictMode {
    public static final Policy NONE = Policy.NONE;

    /**
     * Climbs parentFragment links until null, touching the parent manager of each added fragment
     * along the way; the result is NONE however the chain looks.
     */
    public static Policy getNearestPolicy(ScanNode fragment) {
        while (fragment != null) {
            if (fragment.isAdded()) {
                fragment.getParentFragmentManager();
            }
            fragment = fragment.parentFragment;
        }
        return NONE;
    }

    public static void logViolation(StrictModeViolation strictModeViolation) {
        // The violation is passed as the throwable argument, so its stack trace is printed along
        // with the message.
        if (FragmentManager.isLoggingEnabled(3)) {
            StringBuilder sb = new StringBuilder();
            sb.append("StrictMode violation in ");
            sb.append(strictModeViolation.fragment.getClass().getName());
            Log.d("FragmentManager", sb.toString(), strictModeViolation);
        }
    }

    public static final void onFragmentReuse(String previousFragmentId, ScanNode fragment) {
        // These getClass calls act as null checks, throwing NullPointerException before the
        // message is built.
        fragment.getClass();
        previousFragmentId.getClass();
        StrictModeViolation violation = new StrictModeViolation("Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId, fragment);
        logViolation(violation);
        getNearestPolicy(fragment).getClass();
    }
}
