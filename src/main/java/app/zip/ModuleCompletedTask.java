/*
 * A remote task that tells the bound service that a module in a session has completed. It builds a
 * Bundle holding only the session id and module name, then calls notifyModuleCompleted with the
 * service's package name. The reply goes to a ModuleCompletedCallback, which also receives the
 * caller's task source, the session id, the module name and the stored error code. A
 * RemoteException is logged and passed to the callback as a RuntimeException failure.
 */
package app.zip;

import android.os.Bundle;
import android.os.RemoteException;

public final class ModuleCompletedTask extends core.RemoteTask {
    public final ModuleService service;
    public final int sessionId;
    public final String moduleName;
    public final tasks.TaskSource callback;
    /**
     * errorCode is never put in the bundle; it reaches only ModuleCompletedCallback.
     */
    public final int errorCode;

    public ModuleCompletedTask(ModuleService service, tasks.TaskSource token, int sessionId, String moduleName, tasks.TaskSource callback, int errorCode) {
        super(token);
        this.service = service;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public final void execute() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ModuleService service = this.service;
            core.ServiceBinder client = (core.ServiceBinder) service.connection.binder;
            String packageName = service.packageName;

            Bundle bundle = new Bundle();
            bundle.putInt("session_id", this.sessionId);
            bundle.putString("module_name", this.moduleName);

            client.notifyModuleCompleted(packageName, bundle, ModuleService.createOptions(), new ModuleCompletedCallback(
                    this.service,
                    this.callback,
                    this.sessionId,
                    this.moduleName,
                    this.errorCode
            ));
        } catch (RemoteException e) {
            ModuleService.logger.error(e, "notifyModuleCompleted");
            this.callback.fail(new RuntimeException(e));
        }
    }
}
