/*
 * Starts the SDK from a scheduled job, but only when the SDK settings report it as enabled. Any
 * exception from the check or the start is logged and swallowed.
 */
package com.android.asdk.base.feature.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.SdkStarter;
import com.Logger;
import com.SdkSettings;

public final class JobSchedulerService extends JobService {

    public static final int JOB_ID = 0;

    public final Logger logger = Logger.Companion.create();

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            if (SdkSettings.Companion.getInstance(this).isEnabled()) {
                SdkStarter.start(this);
            }
        } catch (Exception e) {
            Logger.log(Logger.Companion, 4);
        }
        // Returning false tells the system the work finished synchronously, so no later
        // jobFinished call is expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
