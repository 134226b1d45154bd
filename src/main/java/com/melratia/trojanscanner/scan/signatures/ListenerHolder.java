/*
 * Keeps one TransferListener in a volatile field so writes are visible across threads.
 */
package com.melratia.trojanscanner.scan.signatures;

public final class ListenerHolder {
    public volatile TransferListener listener;
}
