/*
 * Entry points for building ignore records: FACTORY wraps the constructor reference, and create
 * builds one directly with _id -1.
 */
package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.ignore.IgnoreModel;

public abstract class Ignore implements IgnoreModel {

    public static final IgnoreModel.Creator<Ignore> CREATOR = AutoValue_Ignore::new;
    public static final IgnoreModel.Factory<Ignore> FACTORY = new IgnoreModel.Factory<>(CREATOR);

    public static Ignore create(long apk_id, long time_stamp) {
        return new AutoValue_Ignore(-1,apk_id, time_stamp);
    }
}
