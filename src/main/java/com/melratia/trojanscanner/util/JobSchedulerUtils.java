/*
 * Returns the scheduler view for a job namespace, using an API added in Android 14 (API 34).
 */
package com.melratia.trojanscanner.util;

import android.app.job.JobScheduler;

public abstract class JobSchedulerUtils {

    static public JobScheduler withNamespace(JobScheduler jobScheduler,
                                             String namespace) {
        return jobScheduler.forNamespace(namespace);
    }
}
