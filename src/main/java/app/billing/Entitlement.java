package app.billing;

/**
 * A Pro server reply that passed CommonUtils.parseEntitlement. Times are epoch seconds; the token
 * and lease are present only for the entitled states.
 */
public final class Entitlement {
    public final String installationId;
    public final String status;
    public final long expiresAtSeconds;
    public final long leaseSeconds;
    public final String token;
    public final long expiresSeconds;
    public final String binding;
    public final boolean allowed;
    public final boolean trialUsed;
    public final boolean complimentary;
    public final boolean active;
    public boolean cached;

    public Entitlement(String installationId, String status, long expiresAtSeconds, long leaseSeconds, String token, long expiresSeconds, String binding, boolean allowed, boolean trialUsed, boolean complimentary) {
        this.installationId = installationId;
        this.status = status;
        this.expiresAtSeconds = expiresAtSeconds;
        this.leaseSeconds = leaseSeconds;
        this.token = token;
        this.expiresSeconds = expiresSeconds;
        this.binding = binding;
        this.allowed = allowed;
        this.trialUsed = trialUsed;
        this.complimentary = complimentary;
        this.active = "active".equals(status);
    }

    /**
     * Only these four states grant access, as in parseEntitlement.
     */
    public boolean isEntitled() {
        return "active".equals(this.status) || "grace".equals(this.status) || "canceled".equals(this.status) || "trial".equals(this.status);
    }

    public boolean isTrial() {
        return "trial".equals(this.status);
    }

    public boolean hasAccess() {
        return isEntitled();
    }

    /**
     * A paid subscription that renews: a canceled one runs out at its expiry.
     */
    public boolean isRenewable() {
        return isEntitled() && !isTrial() && !this.complimentary && !"canceled".equals(this.status);
    }

    /**
     * An entitled reply with a lease left and a verdict token.
     */
    public boolean isValid() {
        return isEntitled() && this.leaseSeconds > 0 && this.token != null;
    }

    public boolean isExpired() {
        return this.expiresAtSeconds * 1000 <= System.currentTimeMillis();
    }
}
