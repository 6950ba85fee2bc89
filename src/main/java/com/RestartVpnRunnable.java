package com;

import android.content.Context;
import android.content.Intent;

import com.welralor.app.App;
import com.welralor.app.services.OkoService;

/**
 * Restarts a connected VPN so that changed settings apply: the reconnect action to OkoService.
 * The mode picks the caller.
 */
public class RestartVpnRunnable implements Runnable {
    public final int mode;
    public final Context context;

    public RestartVpnRunnable(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 28:
                // The split mode changed (SplitAppsActivity).
                if (App.instance.stateHolder.isRunning()) {
                    ContextCompatUtil.startForegroundService(context, new Intent(context, OkoService.class).setAction("wf0c3"));
                }
                return;
        }
    }
}
