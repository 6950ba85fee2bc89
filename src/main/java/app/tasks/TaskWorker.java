/*
 * Loop that takes the next task from the scheduler while holding the scheduler's lock, runs it
 * outside that lock, and exits once no task is returned. When fine-level logging is enabled, each
 * run is timed.
 */
package app.tasks;

import androidx.lifecycle.e0_2;

import app.checks.Checks;

import java.util.logging.Level;

/**
 * Loop that runs tasks from a {@link TaskScheduler}.
 */
public final class TaskWorker implements Runnable {

    @Override
    public final void run() {
        while (true) {
            Task task;
            synchronized (queue) {
                // nextTask is called under the scheduler's monitor, so workers never take tasks
                // concurrently.
                task = queue.nextTask();
            }
            if (task == null) {
                return;
            }
            WorkQueue taskQueue = task.queue;
            // A task handed out here must already have its queue set.
            Checks.checkNotNull(taskQueue);
            long startNanos = -1;
            boolean isLoggable = TaskScheduler.logger.isLoggable(Level.FINE);
            if (isLoggable) {
                startNanos = taskQueue.scheduler.backend.nanoTime();
                e0_2.h(task, taskQueue, "starting");
            }
            try {
                TaskScheduler.runTask(queue, task);
            } catch (Throwable e) {
                try {
                    // If a task throws, a fresh run of this worker is handed to the backend before
                    // the exception is rethrown, so the remaining tasks keep being processed while
                    // this loop ends.
                    queue.backend.execute(this);
                    throw e;
                } finally {
                    if (isLoggable) {
                        e0_2.h(task, taskQueue, "failed a run in " + e0_2.z(taskQueue.scheduler.backend.nanoTime() - startNanos));
                    }
                }
            }
            if (isLoggable) {
                e0_2.h(task, taskQueue, "finished run in " + e0_2.z(taskQueue.scheduler.backend.nanoTime() - startNanos));
            }
        }
    }

    public TaskWorker(TaskScheduler scheduler) {
        queue = scheduler;
    }

    public final TaskScheduler queue;
}
