package com;

/**
 * The SDK service's running work: its jobs and the connection to the command server.
 */
public class SdkJobManager {
    public final CoroutineScope jobs = CoroutineScopes.create(CoroutineContexts.defaultContext.plus(new SupervisorJobContext(null)));
    public volatile Connection connection;

    /** Closes the connection; with cancelJobs the running jobs end too. */
    public final void stop(boolean cancelJobs) {
        final Connection current = connection;
        if (current != null) {
            current.close();
        }
        connection = null;
        if (cancelJobs) {
            jobs.cancelAll();
        }
    }
}
