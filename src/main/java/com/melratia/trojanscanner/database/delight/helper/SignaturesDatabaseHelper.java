/*
 * Holds the signature set in the signature table of the shared database and reads it back as
 * Signature1 objects. Signatures are added in bulk inside one transaction and removed all at once.
 * getSignatures returns null rather than an empty list when the table is empty.
 */
package com.melratia.trojanscanner.database.delight.helper;

import android.content.Context;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.TrojanScannerDatabaseSingleton;
import com.melratia.trojanscanner.model.Signature1;
import com.melratia.trojanscanner.model.signature.Signature;

import java.util.ArrayList;
import java.util.List;

public class SignaturesDatabaseHelper {

    TrojanScannerDatabase database;

    public SignaturesDatabaseHelper(Context context) {
        App.getAppComponent().inject(this);
        database = TrojanScannerDatabaseSingleton.getInstance(context).getDatabase();
    }

    public List<Signature1> getSignatures() {
        List<Signature> resultList = database.getSignatureQueries().selectAll().executeAsList();
        List<Signature1> signaturesList = new ArrayList<>();
        for (Signature signature : resultList) {
            Signature1 signature1;
            signature1 = new Signature1(signature.get_id(), signature.getHash(), signature.getTime_stamp(), signature.getSignature_string());
            signaturesList.add(signature1);
        }
        if (signaturesList.isEmpty()){
            return null;
        }else {
            return signaturesList;
        }
    }

    /**
     * Deletes every signature row. Replacing the set means calling this before insertSignatures,
     * which keeps existing rows.
     */
    public void clearSignatures() {
        database.getSignatureQueries().deleteAll();
    }

    /**
     * All inserts run in one transaction, so if any insert throws, none of the batch is kept.
     * Passing false allows this to join an enclosing transaction. The lambda returns kotlin.Unit
     * because the transaction body is a Kotlin function type.
     */
    public void insertSignatures(List<Signature1> signaturesList) {
        database.transaction(false, transaction -> {
            for (Signature1 signature : signaturesList) {
                database.getSignatureQueries().insertRow(
                        signature.hash(),
                        signature.getTimestamp(),
                        signature.signature_string()
                );
            }
            return kotlin.Unit.INSTANCE;
        });

    }

    /**
     * A null count is reported as 0. intValue narrows the long count to an int.
     */
    public int getSignaturesCount() {
        Long count = database.getSignatureQueries().selectCount().executeAsOneOrNull();
        return count != null ? count.intValue() : 0;
    }
}
