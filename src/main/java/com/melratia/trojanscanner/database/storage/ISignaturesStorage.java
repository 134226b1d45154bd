/*
 * Contract for the signature set; in SignaturesStorage, insertSignatures replaces the whole stored
 * set rather than adding to it.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.model.Signature1;

import java.util.List;

public interface ISignaturesStorage {
    List<Signature1> getSignatures();

    int getSignaturesCount();

    void insertSignatures(List<Signature1> signatures);
}
