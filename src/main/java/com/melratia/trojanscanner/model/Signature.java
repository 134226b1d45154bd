/*
 * Immutable AutoValue value type for a stored signature with id, name, size and signature text.
 * CREATOR feeds FACTORY and FACTORY feeds MAPPER, so rows read through MAPPER become instances of
 * the generated class, while create builds a new one directly.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.melratia.trojanscanner.model.signature.SignatureModel;

@AutoValue
public abstract class Signature implements SignatureModel {
    private static final Signature.Creator<Signature> CREATOR = (id, name, size, signature1) ->
            new AutoValue_Signature(id, name, size, signature1);

    public static final Factory<Signature> FACTORY = new Factory<>(CREATOR);

    public static final Mapper<Signature> MAPPER = new Mapper<>(FACTORY);

    public static Signature create(String name, long size, @NonNull String signature1) {
        // The id is fixed at -1 here, so only the other three values come from the caller.
        return new AutoValue_Signature(-1, name, size, signature1);
    }
}
