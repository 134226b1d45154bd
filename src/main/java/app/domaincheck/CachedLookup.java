package app.domaincheck;

/**
 * The verdict token the domain check sends: the token, its expiry in epoch seconds and the origin
 * of the verdict service it is valid for.
 */
public final class CachedLookup {
    public final long expiresAtSeconds;
    public final String token;
    public final String baseUrl;

    public CachedLookup(long expiresAtSeconds, String token, String baseUrl) {
        this.expiresAtSeconds = expiresAtSeconds;
        this.token = token;
        this.baseUrl = baseUrl;
    }
}
