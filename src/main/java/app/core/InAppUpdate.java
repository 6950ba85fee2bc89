package app.core;

import app.appupdate.UpdateManager;

/**
 * Shared holder of the app-update manager, its install listener and an optional callback.
 */
public final class InAppUpdate {

    public interface InstallCallback {
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return this, itself {@link InAppUpdate}
     */
    public static InAppUpdate getInstance() {
        if (instance == null) {
            instance = new InAppUpdate();
        }
        return instance;
    }

    public static InAppUpdate instance;

    /**
     * The listener keeps this instance and reads callback and appUpdateManager when an event
     * arrives, not at construction.
     */
    public final UpdateInstallListener listener = new UpdateInstallListener(this);

    /**
     * When null, a downloaded update is completed directly.
     */
    public InstallCallback callback;
    public UpdateManager appUpdateManager;
}
