/*
 * AutoValue value type for a threat tied to an apk id; FACTORY wraps the generated constructor,
 * and create builds one with id -1 from apk id, name and description.
 */
package com.melratia.trojanscanner.model;

import com.google.auto.value.AutoValue;
import com.melratia.trojanscanner.model.threat.ThreatModel;

@AutoValue
public abstract class Threat implements ThreatModel {
    public static final Creator<Threat> CREATOR = AutoValue_Threat::new;
    public static final Factory<Threat> FACTORY = new Factory<>(CREATOR);

    public static Threat create(long apkId, String name, String description) {
        return new AutoValue_Threat(-1, apkId, name, description);
    }
}
