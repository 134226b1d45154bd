/*
 * Signals that the pro service is unavailable and carries a numeric code, kept as a public field,
 * for the caller to act on.
 */
package app.billing;

public final class ProServiceUnavailableException extends Exception {
    public final int code;

    public ProServiceUnavailableException(int code) {
        super("Pro service unavailable");
        this.code = code;
    }
}
