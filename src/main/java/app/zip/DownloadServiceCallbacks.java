/*
 * A callback contract for a download service. Its lifecycle, progress, error and session-list
 * notifications return nothing, while its module and chunk requests return a Task for the
 * requested result.
 */
package app.zip;

import java.util.HashMap;
import java.util.List;

public interface DownloadServiceCallbacks {
    void onStarted();

    void onProgress(int progress);

    void onChunkTransferred(String moduleName, int sessionId, int chunkNumber, String sliceId);

    tasks.Task onModulesRequested(HashMap modules);

    void onError(int errorCode, String message);

    void onSessionsUpdated(List sessions);

    tasks.Task onChunkRequested(String moduleName, int sessionId, int chunkNumber, String sliceId);
}
