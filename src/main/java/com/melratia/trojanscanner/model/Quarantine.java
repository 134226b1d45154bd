/*
 * Entry points for quarantine records: FACTORY wraps the constructor reference, and create builds
 * one directly with _id -1.
 */
package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.quarantine.QuarantineModel;

public abstract class Quarantine implements QuarantineModel {

    public static final QuarantineModel.Creator<Quarantine> CREATOR = AutoValue_Quarantine::new;
    public static final QuarantineModel.Factory<Quarantine> FACTORY = new QuarantineModel.Factory<>(CREATOR);

    /**
     * apk_id arrives boxed and is unboxed to long, so passing null throws NullPointerException.
     */
    public static Quarantine create(Long apk_id, long time_stamp, String path) {
        return new AutoValue_Quarantine(-1, apk_id, time_stamp, path);
    }
}
