package com;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on background threads; each launch gives a Job that can be cancelled, and cancelAll
 * ends every task still running. A task that fails ends alone.
 */
public class CoroutineScope {
    public final CoroutineContexts context;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final List<Job> jobs = new ArrayList<>();

    public CoroutineScope(CoroutineContexts context) {
        this.context = context;
    }

    public final synchronized Job launch(Runnable task) {
        final Job job = new Job(executor.submit(task));
        jobs.add(job);
        return job;
    }

    public final synchronized void cancelAll() {
        for (Job job : jobs) {
            job.cancel();
        }
        jobs.clear();
    }

    /** A launched task. */
    public static final class Job {
        public final Future<?> future;

        public Job(Future<?> future) {
            this.future = future;
        }

        public final boolean isActive() {
            return !future.isDone();
        }

        public final void cancel() {
            future.cancel(true);
        }
    }
}
