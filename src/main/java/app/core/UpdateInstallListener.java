package app.core;

import app.appupdate.UpdateManager;
import app.ui.UpdateReadyHandler;
import app.updatelistener.StateListener;

import com.google.android.play.core.install.InstallState;

/**
 * Acts only on install status 11 and otherwise ignores state changes.
 */
public final class UpdateInstallListener implements StateListener {

    public final InAppUpdate manager;

    public UpdateInstallListener(InAppUpdate manager) {
        this.manager = manager;
    }

    @Override
    public final void onStateUpdate(final Object obj) {
        final InstallState installState = (InstallState) obj;
        InAppUpdate manager = this.manager;
        if (installState.c() == 11) {
            // Status 11: the update has been downloaded. Either hand it to the callback
            // or complete the update and install the new version of the app.
            final UpdateManager updateManager = manager.appUpdateManager;
            // With no update manager set, a finished download is ignored and the listener stays
            // registered.
            if (updateManager != null) {
                // Unregistered before acting, so later state changes no longer reach this
                // listener.
                updateManager.unregisterListener(manager.listener);

                final InAppUpdate.InstallCallback callback = manager.callback;

                // A non-null callback must be an UpdateReadyHandler, or the cast throws.
                if (callback != null) {
                    ((UpdateReadyHandler) callback).onUpdateReady();
                } else {
                    manager.appUpdateManager.completeUpdate();
                }
            }
        }
    }
}
