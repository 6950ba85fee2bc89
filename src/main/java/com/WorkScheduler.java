package com;

import android.content.Context;

import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's WorkManager.
 */
public class WorkScheduler {
    public final WorkManager workManager;

    public WorkScheduler(Context context) {
        this.workManager = WorkManager.getInstance(context);
    }

    public final void enqueue(List<WorkRequest> requests) {
        final List<androidx.work.WorkRequest> work = new ArrayList<>();
        for (WorkRequest request : requests) {
            work.add(request.request);
        }
        workManager.enqueue(work);
    }
}
