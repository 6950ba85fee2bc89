package com;

import com.welralor.app.ui.fragments.MainFragment;
import com.welralor.app.ui.fragments.SettingsFragment;

/**
 * Reconnects the running tunnel; the mode picks the screen that asks.
 */
public class ReconnectRunnable implements Runnable {
    public final int mode;
    public final Object owner;

    public ReconnectRunnable(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Another server was chosen while connected.
                ((MainFragment) owner).sendServiceAction("wf0c3");
                return;
            case 1:
                // The settings screen was opened: the service reconnects a running tunnel, else
                // reports its state.
                ((SettingsFragment) owner).startOkoService();
                return;
        }
    }
}
