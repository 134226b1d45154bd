package results;

/**
 * Receives whether a requested change to a saved scan was stored.
 */
public interface ResultCallback {
    void accept(Boolean stored);
}
