/*
 * A remote task that reports a failed session to the bound service. It sends a Bundle holding only
 * the session id, together with the service's package name, through notifySessionFailed. The reply
 * goes to a SessionFailedCallback that wraps the caller's task source. A RemoteException is logged
 * and passed to the callback as a RuntimeException failure.
 */
package app.zip;

import android.os.Bundle;
import android.os.RemoteException;

public final class SessionFailedTask extends core.RemoteTask {
    public final ModuleService service;
    public final int sessionId;
    public final tasks.TaskSource callback;

    public SessionFailedTask(ModuleService service, tasks.TaskSource token, int sessionId, tasks.TaskSource callback) {
        super(token);
        this.service = service;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        ModuleService service = this.service;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            core.ServiceBinder client = (core.ServiceBinder) service.connection.binder;
            String packageName = service.packageName;

            Bundle bundle = new Bundle();
            // Unlike the chunk and module tasks, this bundle carries no module name, slice or
            // chunk number.
            bundle.putInt("session_id", this.sessionId);

            client.notifySessionFailed(packageName, bundle, ModuleService.createOptions(), new SessionFailedCallback(service, this.callback));
        } catch (RemoteException e) {
            ModuleService.logger.error(e, "notifySessionFailed");
            this.callback.fail(new RuntimeException(e));
        }
    }
}
