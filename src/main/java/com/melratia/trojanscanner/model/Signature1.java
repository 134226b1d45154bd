package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.signature.Signature;

/**
 * Wraps a Signature record of a hash, a timestamp and a signature string. create takes the id from
 * a static in-memory counter starting at 0, while the constructor accepts any id. hash() and
 * signature_string() return the same values as getHash() and getSignatureString().
 */
public class Signature1 {
    private final Signature signature;

    public Signature1(
                 long _id,
                 String hash,
                 long time_stamp,
                 String signature_string
    ) {
        this.signature = new Signature(
                _id,
                hash,
                time_stamp,
                signature_string);
    }


    /**
     * Pre-incremented from -1, so successive create calls give 0, 1, 2; the count restarts in each
     * new process and is separate from the other record classes.
     */
    private static long LAST_ID = -1;

    public static Signature1 create(
                             String hash,
                             long time_stamp,
                             String signature_string
    ) {
        return new Signature1(
                assignId(),
                hash,
                time_stamp,
                signature_string
        );
    }


    private static long assignId() {
        return ++LAST_ID;
    }


    public long getId() {
        return signature.get_id();
    }


    public String getHash() {
        return signature.getHash();
    }


    public String hash() {
        return signature.getHash();
    }


    public long getTimestamp() {
        return signature.getTime_stamp();
    }


    public String getSignatureString() {
        return signature.getSignature_string();
    }


    public String signature_string() {
        return signature.getSignature_string();
    }

}
