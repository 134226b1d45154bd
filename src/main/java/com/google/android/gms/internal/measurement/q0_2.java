package com.google.android.gms.internal.measurement;

/**
 * Progress of one definitions download, for the failure report: a is the attempt (1 or 2), b the
 * bytes read, c the stage (metadata, connect, headers, body, integrity, persist) and d the HTTP
 * status, -1 before headers arrive.
 */
public final class q0_2 {
    public int a;
    public long b;
    public String c;
    public int d;
}
