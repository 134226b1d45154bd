package com.google.android.gms.internal.measurement;

/**
 * The app's manifest-reading helpers (an own class under an obfuscated name).
 */
public final class y9_2 {
    private y9_2() {
    }

    /**
     * Tags whose android:name and android:process go into the expanded manifest text: those the
     * manifest readers (ConfigFactory.parse*) look for.
     */
    public static boolean q(String tag) {
        switch (tag) {
            case "application":
            case "uses-permission":
            case "uses-permission-sdk-23":
            case "permission":
            case "activity":
            case "activity-alias":
            case "service":
            case "receiver":
            case "provider":
            case "action":
                return true;
            default:
                return false;
        }
    }
}
