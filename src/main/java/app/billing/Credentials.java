package app.billing;

import android.content.Context;

/**
 * The installation's Pro server identity: installation id (lowercase UUID), the 64-hex bearer
 * credential and the optional Android id. One instance is cached per process.
 */
public final class Credentials {
    public static volatile Credentials cached;
    public static final Provider provider = new Provider();
    public final String installationId;
    public final String credential;
    public String deviceId;

    public Credentials(String installationId, String credential) {
        this.installationId = installationId;
        this.credential = credential;
    }

    /**
     * Loads the cached credentials, or reads or creates them through the trial manager.
     */
    public static final class Provider {
        public Credentials load(Context context) {
            return TrialManager.INSTANCE.loadOrCreateCredentials(context);
        }
    }
}
