/*
 * AutoValue value type holding one log string; FACTORY wraps the generated constructor as CREATOR,
 * and create builds an entry with id -1 from the log text.
 */
package com.melratia.trojanscanner.model;

import com.google.auto.value.AutoValue;
import com.melratia.trojanscanner.model.unsentlogs.UnsentLogsModel;

@AutoValue
public abstract class UnsentLogs implements UnsentLogsModel {
    public static final Creator<UnsentLogs> CREATOR = AutoValue_UnsentLogs::new;
    public static final UnsentLogsModel.Factory<UnsentLogs> FACTORY = new UnsentLogsModel.Factory<>(CREATOR);

    public static UnsentLogs create(String log) {
        return new AutoValue_UnsentLogs(-1, log);
    }
}
