package app.tasks;

import app.connection.Connection;
import app.functions.Producer;

/**
 * A task that is defined inline in a lambda.
 */
public final class LambdaTask extends Task {

    public final Producer block;

    public LambdaTask(Connection.PendingAction block, String name) {
        // Always created as a daemon task.
        super(name, true);
        this.block = block;
    }

    @Override
    public final long runOnce() {
        block.invoke();
        // The block's result is discarded and -1 is always returned.
        return -1L;
    }
}
