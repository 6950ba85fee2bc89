package com;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.android.asdk.base.feature.service.JobSchedulerService;

/**
 * Schedules and cancels JobSchedulerService's periodic job, which starts the SDK while enabled.
 */
public final class SdkNotifier {
    public static final long PERIOD = 15 * 60 * 1000L;

    private SdkNotifier() {
    }

    public static void schedule(Context context, SdkSettings settings) {
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JobSchedulerService.JOB_ID, new ComponentName(context, JobSchedulerService.class))
                .setPeriodic(PERIOD)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build());
    }

    public static void cancel(Context context, SdkSettings settings) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JobSchedulerService.JOB_ID);
    }
}
