/*
 * A remote task that packs a session id, module name, slice id and chunk number into a Bundle and
 * sends it through the service's bound binder, under the service's package name. Mode 0 reports
 * that the chunk was transferred, and any other mode asks for the chunk's file descriptor. The
 * reply goes to a ServiceCallback that wraps the caller's task source. A RemoteException is logged
 * and passed to that callback as a RuntimeException failure.
 */
package app.zip;

import android.os.Bundle;
import android.os.RemoteException;

public final class ChunkTask extends core.RemoteTask {
    // 0 reports a transferred chunk, any other value requests the chunk's file descriptor
    public final int mode;
    public final ModuleService service;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkNumber;
    public final tasks.TaskSource callback;

    public ChunkTask(ModuleService service, tasks.TaskSource token, int sessionId, String moduleName, String sliceId, int chunkNumber, tasks.TaskSource callback, int mode) {
        super(token);
        this.mode = mode;
        this.service = service;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The switch has only two outcomes: 0 takes the notification path, and every other value
        // falls to the default descriptor request.
        switch (mode) {
            case 0:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    core.ServiceBinder client = (core.ServiceBinder) service.connection.binder;
                    String packageName = service.packageName;
                    Bundle bundle = new Bundle();
                    bundle.putInt("session_id", sessionId);
                    bundle.putString("module_name", moduleName);
                    bundle.putString("slice_id", sliceId);
                    bundle.putInt("chunk_number", chunkNumber);
                    // The ServiceCallback tag 1 marks this reply as a transfer notification. The
                    // default branch passes 0 for a descriptor request.
                    client.notifyChunkTransferred(packageName, bundle, ModuleService.createOptions(), new ServiceCallback(service, callback, 1));
                } catch (RemoteException e) {
                    ModuleService.logger.error(e, "notifyChunkTransferred");
                    callback.fail(new RuntimeException(e));
                }
                return;
            default:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    core.ServiceBinder client = (core.ServiceBinder) service.connection.binder;
                    String packageName = service.packageName;
                    Bundle bundle = new Bundle();
                    bundle.putInt("session_id", sessionId);
                    bundle.putString("module_name", moduleName);
                    bundle.putString("slice_id", sliceId);
                    bundle.putInt("chunk_number", chunkNumber);
                    client.getChunkFileDescriptor(packageName, bundle, ModuleService.createOptions(), new ServiceCallback(service, callback, 0));
                } catch (RemoteException e) {
                    // This branch logs a formatted message with the chunk coordinates instead of
                    // the exception object. The exception still reaches the callback.
                    ModuleService.logger.errorMessage("getChunkFileDescriptor(%s, %s, %d, session=%d)", moduleName, sliceId, chunkNumber, sessionId);
                    callback.fail(new RuntimeException(e));
                }
                return;
        }
    }
}
