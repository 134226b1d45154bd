/*
 * Reasons the network receiver must stay registered; each held reason blocks unregistering.
 */
package com.melratia.trojanscanner.receiver;

public enum NetworkReceiverReason {
    POST_ACCOUNT_DATA,
    LOAD_SIGNATURES
}
