/*
 * Base for a named unit of work whose subclasses implement runOnce. scheduledNanos starts at -1,
 * and queue stays null until assigned.
 */
package app.tasks;

import app.checks.Checks;

public abstract class Task {

    /**
     * Runs this task once.
     */
    public abstract long runOnce();

    public Task(String name, boolean daemon) {
        Checks.checkParameter("name", name);
        this.name = name;
        this.daemon = daemon;
        this.scheduledNanos = -1L;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public long scheduledNanos;
    public WorkQueue queue;
    public final String name;
    public final boolean daemon;
}
