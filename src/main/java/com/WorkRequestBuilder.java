package com;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

/**
 * Builds a one-time work request for a worker class.
 */
public class WorkRequestBuilder {
    public final Class<? extends ListenableWorker> workerClass;

    public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    public final WorkRequest build() {
        return new WorkRequest(new OneTimeWorkRequest.Builder(workerClass).build());
    }
}
