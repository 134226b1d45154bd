/*
 * Reads, counts and replaces stored signatures through a SignaturesDatabaseHelper that the app
 * component sets in the constructor.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.delight.helper.SignaturesDatabaseHelper;
import com.melratia.trojanscanner.model.Signature1;

import java.util.List;

import javax.inject.Inject;

public class SignaturesStorage implements ISignaturesStorage {

    @Inject
    SignaturesDatabaseHelper mSignaturesDatabaseHelper;

    public SignaturesStorage() {
        // The helper field is null until this injection completes.
        App.getAppComponent().inject(this);
    }

    @Override
    public List<Signature1> getSignatures() {
        return mSignaturesDatabaseHelper.getSignatures();
    }

    @Override
    public int getSignaturesCount() {
        return mSignaturesDatabaseHelper.getSignaturesCount();
    }

    @Override
    public void insertSignatures(List<Signature1> signatures) {
        // Clearing first makes this a full replacement, so afterwards only the passed signatures
        // remain; if insert throws, the clear has still taken effect.
        mSignaturesDatabaseHelper.clearSignatures();
        mSignaturesDatabaseHelper.insertSignatures(signatures);
    }
}
