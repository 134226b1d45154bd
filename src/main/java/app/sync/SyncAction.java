/*
 * Kinds of sync work: posting account data or loading signatures.
 */
package app.sync;

public enum SyncAction {
    POST_ACCOUNT_DATA,
    LOAD_SIGNATURES,
}
